// Stand-in for StompProtocolAndroid (ua.naiksoftware.stomp.dto.StompCommand), which Maven Central does
// not serve: the frame commands of STOMP 1.2.
package ua.naiksoftware.stomp.dto

object StompCommand {
    const val CONNECT = "CONNECT"
    const val CONNECTED = "CONNECTED"
    const val SEND = "SEND"
    const val MESSAGE = "MESSAGE"
    const val SUBSCRIBE = "SUBSCRIBE"
    const val UNSUBSCRIBE = "UNSUBSCRIBE"
    const val UNKNOWN = "UNKNOWN"
    const val ERROR = "ERROR"
    const val DISCONNECT = "DISCONNECT"
}
