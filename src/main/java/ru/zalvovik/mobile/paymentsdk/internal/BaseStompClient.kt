package ru.zalvovik.mobile.paymentsdk.internal

/**
 * A STOMP request service whose connection options (the heart-beat it sends) can be set before its
 * channel connects; [SessionService] is the one the SDK uses.
 */
internal abstract class BaseStompClient : RequestService {

    /** Options for the next connection. */
    @Volatile
    var options: Options = Options()
        private set

    open fun setOptions(options: Options) {
        this.options = options
    }

    /** [heartBeat]: the client's beat to the server and the beat it wants back, in ms (0: none). */
    data class Options(val heartBeat: HeartBeat = HeartBeat()) {
        data class HeartBeat(val outgoingInterval: Int = 0, val incomingInterval: Int = 0)
    }
}
