// Stand-in for StompProtocolAndroid (ua.naiksoftware.stomp.dto.StompHeader), which Maven Central does
// not serve: one header of a STOMP frame.
package ua.naiksoftware.stomp.dto

data class StompHeader(val key: String, val value: String) {

    override fun toString(): String = "$key:$value"

    companion object {
        const val VERSION = "accept-version"
        const val HEART_BEAT = "heart-beat"
        const val DESTINATION = "destination"
        const val SUBSCRIPTION = "subscription"
        const val CONTENT_TYPE = "content-type"
        const val MESSAGE = "message"
        const val ID = "id"
        const val ACK = "ack"
    }
}
