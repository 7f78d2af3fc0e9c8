package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import ua.naiksoftware.stomp.StompClient
import ua.naiksoftware.stomp.dto.LifecycleEvent

/**
 * The payment's STOMP channel: connects [client] on demand and follows its lifecycle in [state]
 * (Idle while connecting, then each lifecycle event, Closed once closed here).
 * The lifecycle is followed in [coroutineScope], the payment's scope.
 */
internal class ChannelService(
    private val client: StompClient,
    private val coroutineScope: CoroutineScope,
    logger: LoggerFactory,
) {

    private val logger = logger.createLogger("ChannelService")

    private val _state = MutableStateFlow<LifecycleState>(LifecycleState.Idle)
    val state: StateFlow<LifecycleState> = _state.asStateFlow()

    private var lifecycleJob: Job? = null

    val isConnected: Boolean get() = client.isConnected

    /**
     * Connects with the client heart-beat [outgoingHeartBeat] (ms), unless connected or connecting;
     * a channel that failed is connected anew.
     */
    @Synchronized
    fun open(outgoingHeartBeat: Int) {
        val current = _state.value
        val failed = current is LifecycleState.LifecycleEventState && current.lifecycleEvent.type != LifecycleEvent.Type.OPENED
        if (lifecycleJob?.isActive == true && !failed) return
        lifecycleJob?.cancel()
        if (failed) client.disconnect()
        _state.value = LifecycleState.Idle
        lifecycleJob = coroutineScope.launch {
            client.lifecycle().asFlow().collect { event ->
                logger.logInfo { "Channel ${event.type}" }
                _state.value = LifecycleState.LifecycleEventState(event)
            }
        }
        client.withClientHeartbeat(outgoingHeartBeat).connect()
    }

    @Synchronized
    fun close() {
        lifecycleJob?.cancel()
        lifecycleJob = null
        client.disconnect()
        _state.value = LifecycleState.Closed
    }

    fun client(): StompClient = client
}
