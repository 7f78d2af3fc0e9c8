// Stand-in for StompProtocolAndroid (ua.naiksoftware.stomp.dto.StompMessage), which Maven Central does
// not serve: one STOMP frame (command, headers, body), written and read in the STOMP 1.2 wire form
// (`COMMAND\nkey:value\n\nbody\u0000`).
package ua.naiksoftware.stomp.dto

class StompMessage(
    val stompCommand: String,
    val stompHeaders: List<StompHeader>,
    val payload: String?,
) {

    fun findHeader(key: String): String? = stompHeaders.firstOrNull { it.key == key }?.value

    fun compile(legacyWhitespace: Boolean = false): String = buildString {
        append(stompCommand).append('\n')
        stompHeaders.forEach { append(it.key).append(':').append(it.value).append('\n') }
        append('\n')
        payload?.let { append(it) }
        if (legacyWhitespace) append("\n\n")
        append(TERMINATOR)
    }

    override fun toString(): String = "StompMessage{command=$stompCommand, headers=$stompHeaders, payload=$payload}"

    companion object {
        const val TERMINATOR = "\u0000"

        /** Reads one frame; a heart-beat (only line ends) gives an UNKNOWN frame without headers. */
        @JvmStatic
        fun from(data: String?): StompMessage {
            val text = data.orEmpty().trimStart('\n', '\r')
            if (text.isEmpty()) return StompMessage(StompCommand.UNKNOWN, emptyList(), null)
            val headEnd = text.indexOf("\n\n").let { if (it < 0) text.length else it }
            val lines = text.substring(0, headEnd).split('\n').map { it.removeSuffix("\r") }
            val headers = lines.drop(1).filter { ':' in it }.map {
                val i = it.indexOf(':')
                StompHeader(it.substring(0, i), it.substring(i + 1))
            }
            val body = if (headEnd + 2 <= text.length) text.substring(headEnd + 2).substringBefore(TERMINATOR) else ""
            return StompMessage(lines.first(), headers, body)
        }
    }
}
