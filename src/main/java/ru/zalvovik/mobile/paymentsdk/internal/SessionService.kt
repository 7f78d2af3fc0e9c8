package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import ua.naiksoftware.stomp.dto.LifecycleEvent
import ua.naiksoftware.stomp.dto.StompCommand
import ua.naiksoftware.stomp.dto.StompHeader

/**
 * Requests over the payment's STOMP channel: [requestFlow] subscribes to a destination with the given
 * headers and emits each message the server sends there. The flow fails when the channel reports an
 * error or closes, or the server answers with an ERROR frame, so a caller can fall back to another
 * source.
 */
internal class SessionService(
    private val client: ua.naiksoftware.stomp.StompClient,
    private val channelService: ChannelService,
    logger: LoggerFactory,
) : BaseStompClient() {

    private val logger = logger.createLogger("SessionService")

    @Volatile
    private var enabled = true

    /** Turning the service off closes its channel; requests made while off fail at once. */
    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (!enabled) channelService.close()
    }

    /** Heart-beats for the next connection: [dimensions] sent to the server, [id] wanted back (ms). */
    override fun setDimensions(dimensions: Int, id: Int) {
        setOptions(Options(Options.HeartBeat(outgoingInterval = dimensions, incomingInterval = id)))
        if (id > 0) client.withServerHeartbeat(id)
    }

    override fun requestFlow(method: String, params: Map<String, String>): Flow<StompMessage> = channelFlow {
        check(enabled) { "The channel is switched off" }
        channelService.open(options.heartBeat.outgoingInterval)
        launch {
            val end = channelService.state.first {
                it is LifecycleState.Closed ||
                    (it is LifecycleState.LifecycleEventState && it.lifecycleEvent.type != LifecycleEvent.Type.OPENED)
            }
            throw ChannelClosedException(method, (end as? LifecycleState.LifecycleEventState)?.lifecycleEvent?.exception)
        }
        logger.logDebug { "Subscribing to $method" }
        client.topic(method, params.map { (key, value) -> StompHeader(key, value) })
            .asFlow()
            .collect { message ->
                if (message.stompCommand == StompCommand.ERROR) {
                    throw ChannelClosedException(method, IllegalStateException(message.findHeader(StompHeader.MESSAGE)))
                }
                send(StompMessage(message.stompCommand, message.payload ?: StompMessage.EMPTY.payload))
            }
    }

    class ChannelClosedException(destination: String, cause: Throwable?) :
        RuntimeException("Channel closed while subscribed to $destination", cause)
}
