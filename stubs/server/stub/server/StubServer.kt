// Stand-in for the app's backends (config, geo check, session, line, bets, payments, CMS, ...):
// one small HTTP server on localhost, state in memory, answers computed from the requests; its one port
// speaks plain HTTP and, for what the clients ask over https, TLS (see StubTls).
// Each API area is one file implementing [Area]; add it to [AREAS] in Areas.kt.
package stub.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/** One API area of the backend: registers its routes; keeps its state in its own fields. */
interface Area {
    fun register(server: StubServer, routes: Routes)
}

class Request(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: String,
    /** Every value of each query parameter, in order (`skId=1&skId=2`). */
    val queryValues: Map<String, List<String>> = emptyMap(),
) {
    /** Values of `{name}` segments of the matched route. */
    var pathParams: Map<String, String> = emptyMap()
        internal set

    fun header(name: String): String? = headers[name.lowercase()]

    /** Body as JSON object (empty object for an empty or non-object body). */
    val json: JsonObject by lazy {
        runCatching { JsonParser.parseString(body) }.getOrNull()?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    }

    /** Body as form fields (application/x-www-form-urlencoded). */
    val form: Map<String, String> by lazy { parseQuery(body) }

    /** A parameter from the path, the query, the form or the JSON body, in that order. */
    fun param(name: String): String? =
        pathParams[name] ?: query[name] ?: form[name]
            ?: json.get(name)?.takeIf { it.isJsonPrimitive }?.asString
}

class Response(
    val status: Int = 200,
    val body: ByteArray = ByteArray(0),
    val contentType: String = "application/json; charset=utf-8",
    val headers: Map<String, String> = emptyMap(),
) {
    companion object {
        val gson: Gson = GsonBuilder().serializeNulls().create()

        fun json(value: Any?, status: Int = 200, headers: Map<String, String> = emptyMap()): Response {
            val text = when (value) {
                is String -> value
                is JsonElement -> value.toString()
                else -> gson.toJson(value)
            }
            return Response(status, text.toByteArray(), headers = headers)
        }

        fun text(value: String, status: Int = 200, contentType: String = "text/plain; charset=utf-8") =
            Response(status, value.toByteArray(), contentType)

        fun bytes(value: ByteArray, contentType: String = "application/octet-stream") =
            Response(200, value, contentType)

        fun error(status: Int, message: String) = json(mapOf("error" to message), status)
    }
}

typealias Handler = (Request) -> Response

/** Route table: `METHOD /path/{param}/...`; a last segment `*` matches the rest of the path. */
class Routes {
    private class Route(val method: String, val segments: List<String>, val handler: Handler)

    private val routes = CopyOnWriteArrayList<Route>()

    fun on(method: String, path: String, handler: Handler) {
        routes += Route(method.uppercase(), split(path), handler)
    }

    fun get(path: String, handler: Handler) = on("GET", path, handler)
    fun post(path: String, handler: Handler) = on("POST", path, handler)
    fun put(path: String, handler: Handler) = on("PUT", path, handler)
    fun delete(path: String, handler: Handler) = on("DELETE", path, handler)
    /** Any method. */
    fun any(path: String, handler: Handler) = on("*", path, handler)

    internal fun find(request: Request): Handler? {
        val segments = split(request.path)
        // Routes of literal segments first, so a fixed path wins over a pattern registered before it.
        for (route in routes.sortedBy { r -> r.segments.any { it == "*" || it.startsWith("{") } }) {
            if (route.method != "*" && route.method != request.method) continue
            val params = match(route.segments, segments) ?: continue
            request.pathParams = params
            return route.handler
        }
        return null
    }

    private fun match(pattern: List<String>, path: List<String>): Map<String, String>? {
        val params = HashMap<String, String>()
        for ((i, p) in pattern.withIndex()) {
            if (p == "*") {
                params["*"] = path.drop(i).joinToString("/")
                return params
            }
            val s = path.getOrNull(i) ?: return null
            when {
                p.startsWith("{") && p.endsWith("}") -> params[p.substring(1, p.length - 1)] = s
                p != s -> return null
            }
        }
        return if (pattern.size == path.size) params else null
    }

    private fun split(path: String) = path.trim('/').split('/').filter { it.isNotEmpty() }
}

class StubServer(private val areas: List<Area> = AREAS.map { it() }) : AutoCloseable {
    private val loopback = InetAddress.getLoopbackAddress()
    private val pool = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }

    /** The one port the clients reach: hands each connection on to [server] or, a TLS handshake (0x16 first), to [tls]. */
    private val front = ServerSocket(0, 50, loopback)
    private val connections: MutableSet<Socket> = ConcurrentHashMap.newKeySet()
    private val server: HttpServer = HttpServer.create(InetSocketAddress(loopback, 0), 0)
    private val tlsServer = lazy {
        HttpsServer.create(InetSocketAddress(loopback, 0), 0).apply {
            httpsConfigurator = HttpsConfigurator(StubTls.context)
            executor = pool
            createContext("/") { exchange -> serve(exchange) }
            start()
        }
    }
    private val tls by tlsServer
    val routes = Routes()

    /** State shared between areas (accounts, sessions, balances, ...), keyed by name. */
    private val shared = ConcurrentHashMap<String, Any>()

    /** Every request served, in order (method and path). */
    val log: MutableList<String> = CopyOnWriteArrayList()

    val port: Int get() = front.localPort
    /** `http://127.0.0.1:PORT/` */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> shared(key: String, create: () -> T): T = shared.getOrPut(key, create) as T

    /** The registered area of the given class. */
    inline fun <reified T : Area> area(): T = areaList().filterIsInstance<T>().first()

    fun areaList(): List<Area> = areas

    fun start(): StubServer {
        areas.forEach { it.register(this, routes) }
        StubTls.trust()
        server.executor = pool
        server.createContext("/") { exchange -> serve(exchange) }
        server.start()
        pool.execute {
            while (!front.isClosed) {
                val client = try { front.accept() } catch (e: IOException) { break }
                pool.execute { relay(client) }
            }
        }
        return this
    }

    override fun close() {
        front.close()
        server.stop(0)
        if (tlsServer.isInitialized()) tls.stop(0)
        connections.forEach { runCatching { it.close() } }
    }

    /** Both ways between a client and the server its first byte names, until both ends are done. */
    private fun relay(client: Socket) {
        connections += client
        var backend: Socket? = null
        try {
            val first = client.getInputStream().read()
            if (first < 0) return
            val to = Socket(loopback, if (first == TLS_HANDSHAKE) tls.address.port else server.address.port)
            backend = to
            connections += to
            to.getOutputStream().write(first)
            val back = pool.submit(Callable { pipe(to, client) })
            pipe(client, to)
            back.get()
        } catch (e: IOException) {
            // The client or the server went away.
        } finally {
            backend?.let { it.close(); connections -= it }
            client.close()
            connections -= client
        }
    }

    private fun pipe(from: Socket, to: Socket) {
        try {
            from.getInputStream().copyTo(to.getOutputStream())
            to.shutdownOutput()
        } catch (e: IOException) {
            from.close()
            to.close()
        }
    }

    private fun serve(exchange: HttpExchange) {
        val response = try {
            val request = Request(
                method = exchange.requestMethod.uppercase(),
                path = exchange.requestURI.rawPath.let { URLDecoder.decode(it, "UTF-8") },
                query = parseQuery(exchange.requestURI.rawQuery),
                headers = exchange.requestHeaders.entries.associate { (k, v) -> k.lowercase() to v.joinToString(",") },
                body = exchange.requestBody.readBytes().toString(Charsets.UTF_8),
                queryValues = parseQueryValues(exchange.requestURI.rawQuery),
            )
            log += "${request.method} ${request.path}"
            routes.find(request)?.invoke(request) ?: Response.error(404, "no route for ${request.method} ${request.path}")
        } catch (e: Exception) {
            Response.error(500, e.toString())
        }
        exchange.responseHeaders.add("Content-Type", response.contentType)
        response.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        val noBody = exchange.requestMethod.equals("HEAD", true) || response.status == 204
        exchange.sendResponseHeaders(response.status, if (noBody) -1 else response.body.size.toLong())
        if (!noBody) exchange.responseBody.use { it.write(response.body) }
        exchange.close()
    }

    private companion object {
        const val TLS_HANDSHAKE = 0x16
    }
}

internal fun parseQuery(raw: String?): Map<String, String> =
    raw.orEmpty().split('&').filter { it.isNotEmpty() && !it.trimStart().startsWith("{") }.associate { pair ->
        val i = pair.indexOf('=')
        val key = if (i < 0) pair else pair.substring(0, i)
        val value = if (i < 0) "" else pair.substring(i + 1)
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }

internal fun parseQueryValues(raw: String?): Map<String, List<String>> =
    raw.orEmpty().split('&').filter { it.isNotEmpty() }.map { pair ->
        val i = pair.indexOf('=')
        val key = if (i < 0) pair else pair.substring(0, i)
        val value = if (i < 0) "" else pair.substring(i + 1)
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }.groupBy({ it.first }, { it.second })
