/*
 * Serves a STOMP-over-websocket channel on a loopback socket of its own. The http route redirects
 * upgrade requests there, an accept thread starts one Connection per socket, and each Connection
 * does the handshake, reads frames and answers STOMP commands. Each SUBSCRIBE starts a watcher
 * thread that checks the payment's action every 50 ms and sends a MESSAGE whenever it changes.
 * Interrupting a watcher stops it, which UNSUBSCRIBE does for one and the end of serve does for
 * all.
 */
package stub.server

import java.io.DataInputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The payment SDK's action channel: STOMP 1.2 over a websocket at `/pcapi/websocket`. The JDK's http
 * server cannot hand over an upgraded connection, so the http route sends the client (same host) to
 * this area's own websocket listener with a 307, keeping the handshake. A client subscribes to
 * `/payment/{paymentId}/action` with its `X-Device-Identity`; a device not registered for that
 * payment gets an ERROR frame and the connection is closed. Subscribers get the payment's action at
 * once and again each time it changes, in the SDK's response envelope. Heart-beats are agreed as
 * STOMP says (the server beats every 1000 ms at least). [available] false refuses the handshake;
 * [dropConnections] cuts every open connection.
 */
class ChannelArea : Area {

    @Volatile
    var available: Boolean = true

    /** Destinations subscribed to, in order. */
    val subscriptions: MutableList<String> = CopyOnWriteArrayList()

    private val listener = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val connections: MutableSet<Socket> = ConcurrentHashMap.newKeySet()
    private lateinit var payments: PaymentSdkApi

    fun dropConnections() {
        connections.forEach { runCatching { it.close() } }
        connections.clear()
    }

    override fun register(server: StubServer, routes: Routes) {
        payments = server.area()
        routes.get("/pcapi/websocket") { req ->
            if (!available || req.header("Upgrade")?.equals("websocket", true) != true) {
                Response.error(503, "channel unavailable")
            } else {
                Response(307, headers = mapOf("Location" to "http://127.0.0.1:${listener.localPort}/pcapi/websocket"))
            }
        }
        thread("stub-channel-accept") {
            while (!listener.isClosed) {
                val socket = runCatching { listener.accept() }.getOrNull() ?: break
                connections += socket
                thread("stub-channel") { runCatching { Connection(socket).serve() }; connections -= socket; socket.close() }
            }
        }
    }

    private inner class Connection(private val socket: Socket) {
        private val input = DataInputStream(socket.getInputStream())
        private val output: OutputStream = socket.getOutputStream()
        private val watchers = ConcurrentHashMap<String, Thread>()

        fun serve() {
            val headers = readHandshake(input)
            val accept = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-1").digest((headers.getValue("sec-websocket-key") + WS_GUID).toByteArray()),
            )
            output.write(
                ("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
                    "Sec-WebSocket-Accept: $accept\r\nSec-WebSocket-Protocol: v12.stomp\r\n\r\n").toByteArray(),
            )
            output.flush()
            try {
                while (true) {
                    val (opcode, payload) = readFrame() ?: break
                    when (opcode) {
                        0x1 -> onText(String(payload, Charsets.UTF_8))
                        0x8 -> { writeFrame(0x8, payload); break }
                        0x9 -> writeFrame(0xA, payload)
                    }
                }
            } finally {
                watchers.values.forEach { it.interrupt() }
            }
        }

        private fun onText(text: String) {
            if (text.isBlank()) return // a heart-beat
            val frame = StompFrame.parse(text)
            when (frame.command) {
                "CONNECT", "STOMP" -> {
                    val (_, cy) = frame.heartBeat()
                    val beat = if (cy > 0) maxOf(SERVER_BEAT_MS, cy) else 0
                    send(StompFrame("CONNECTED", mapOf("version" to "1.2", "heart-beat" to "$SERVER_BEAT_MS,0")))
                    if (beat > 0) thread("stub-channel-beat") {
                        runCatching {
                            while (!socket.isClosed) {
                                Thread.sleep(beat.toLong())
                                synchronized(output) { writeFrame(0x1, "\n".toByteArray()) }
                            }
                        }
                    }
                }
                "SUBSCRIBE" -> subscribe(frame)
                "UNSUBSCRIBE" -> watchers.remove(frame.headers["id"])?.interrupt()
                "DISCONNECT" -> {
                    frame.headers["receipt"]?.let { send(StompFrame("RECEIPT", mapOf("receipt-id" to it))) }
                    socket.close()
                }
                else -> error("Unknown frame ${frame.command}")
            }
        }

        private fun subscribe(frame: StompFrame) {
            val id = frame.headers.getValue("id")
            val destination = frame.headers.getValue("destination")
            subscriptions += destination
            val paymentId = Regex("/payment/([^/]+)/action").matchEntire(destination)?.groupValues?.get(1)
            val payment = paymentId?.let { payments.payments[it] }
            val device = frame.headers["X-Device-Identity"]
            if (payment == null || device == null || payments.devices[device] != payment.paymentId) {
                error("Unknown device or payment for $destination")
            }
            watchers[id] = thread("stub-channel-watch") {
                var sent: Map<String, Any?>? = null
                while (!Thread.currentThread().isInterrupted && !socket.isClosed) {
                    val action = payment!!.action
                    if (action != sent) {
                        sent = action
                        val body = Response.gson.toJson(mapOf("status" to "ok", "responseData" to action))
                        runCatching { send(
                            StompFrame(
                                "MESSAGE",
                                mapOf(
                                    "subscription" to id, "destination" to destination,
                                    "message-id" to UUID.randomUUID().toString(), "content-type" to "application/json",
                                ),
                                body,
                            ),
                        ) }.onFailure { return@thread }
                    }
                    try { Thread.sleep(50) } catch (e: InterruptedException) { break }
                }
            }
        }

        private fun error(message: String): Nothing {
            send(StompFrame("ERROR", mapOf("message" to message)))
            socket.close()
            throw IllegalStateException(message)
        }

        private fun send(frame: StompFrame) = synchronized(output) { writeFrame(0x1, frame.toString().toByteArray()) }

        private fun readFrame(): Pair<Int, ByteArray>? {
            val b0 = input.read().takeIf { it >= 0 } ?: return null
            val b1 = input.readUnsignedByte()
            var length = (b1 and 0x7F).toLong()
            if (length == 126L) length = input.readUnsignedShort().toLong()
            if (length == 127L) length = input.readLong()
            val mask = if (b1 and 0x80 != 0) ByteArray(4).also { input.readFully(it) } else null
            val payload = ByteArray(length.toInt()).also { input.readFully(it) }
            if (mask != null) for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
            // The FIN bit is never read, so a text message split across continuation frames is not
            // put back together as RFC 6455 requires; those frames have opcode 0, which serve
            // ignores.
            return (b0 and 0x0F) to payload
        }

        private fun writeFrame(opcode: Int, payload: ByteArray) {
            output.write(0x80 or opcode)
            when {
                payload.size < 126 -> output.write(payload.size)
                payload.size < 65536 -> { output.write(126); output.write(payload.size shr 8); output.write(payload.size and 0xFF) }
                else -> { output.write(127); for (i in 7 downTo 0) output.write(((payload.size.toLong() shr (8 * i)) and 0xFF).toInt()) }
            }
            output.write(payload)
            output.flush()
        }
    }

    /** One STOMP frame: `COMMAND\nkey:value\n\nbody\u0000`. */
    private class StompFrame(val command: String, val headers: Map<String, String>, val body: String = "") {
        fun heartBeat(): Pair<Int, Int> =
            headers["heart-beat"]?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.takeIf { it.size == 2 }
                ?.let { it[0] to it[1] } ?: (0 to 0)

        override fun toString() = buildString {
            append(command).append('\n')
            headers.forEach { (k, v) -> append(k).append(':').append(v).append('\n') }
            append('\n').append(body).append('\u0000')
        }

        companion object {
            fun parse(text: String): StompFrame {
                val trimmed = text.trimStart('\n', '\r')
                val headEnd = trimmed.indexOf("\n\n").let { if (it < 0) trimmed.length else it }
                val lines = trimmed.substring(0, headEnd).split('\n')
                // A header repeated in one frame keeps its last value here, and escapes such as \c
                // stay as they are, whereas STOMP 1.2 keeps the first value and decodes the
                // escapes in frames other than CONNECT and CONNECTED.
                val headers = lines.drop(1).filter { ':' in it }.associate { it.substringBefore(':') to it.substringAfter(':') }
                val body = if (headEnd + 2 <= trimmed.length) trimmed.substring(headEnd + 2).substringBefore('\u0000') else ""
                return StompFrame(lines.first().trim(), headers, body)
            }
        }
    }

    private companion object {
        const val WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"
        const val SERVER_BEAT_MS = 1000

        fun readHandshake(input: InputStream): Map<String, String> {
            val head = StringBuilder()
            while (!head.endsWith("\r\n\r\n")) {
                val c = input.read()
                check(c >= 0) { "Connection closed during the handshake" }
                head.append(c.toChar())
            }
            return head.lines().drop(1).filter { ':' in it }
                .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        }

        fun thread(name: String, body: () -> Unit): Thread =
            Thread(body, name).apply { isDaemon = true; start() }
    }
}
