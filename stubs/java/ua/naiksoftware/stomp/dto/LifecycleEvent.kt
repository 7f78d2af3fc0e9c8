// Stand-in for StompProtocolAndroid (ua.naiksoftware.stomp.dto.LifecycleEvent), which Maven Central
// does not serve: the connection's lifecycle event (opened, closed, error) and its cause.
package ua.naiksoftware.stomp.dto

class LifecycleEvent(val type: Type, val exception: Exception? = null) {

    enum class Type { OPENED, CLOSED, ERROR }
}
