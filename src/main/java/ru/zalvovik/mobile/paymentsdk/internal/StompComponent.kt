/*
 * Provides a STOMP-based request service built from a chain of lazily created objects: a
 * connection provider, a STOMP client, a channel service, then a session service. Nothing is
 * constructed until getRequestService is first called. Each object is then created once and
 * reused.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ua.naiksoftware.stomp.StompClient

internal class StompComponent(
    private val serverUrl: String,
    private val configProvider: FeatureComponents,
    private val authProvider: ScreenDependencies,
    private val tokenStore: SubcomponentHolder,
) : RequestServiceProvider {

    override fun getRequestService(): RequestService {
        return this.service.value
    }

    private val socketClient = lazy {
        StompConnectionProvider(
            serverUrl,
            tokenStore.getTokenStorage()
        )
    }

    /**
     * Both services share this one client. It expects a server heartbeat every 1000 ms.
     */
    private val stompClient = lazy {
        StompClient(socketClient.value)
            .withServerHeartbeat(1000)
    }

    /**
     * Takes its coroutine scope from the auth provider and its logger from the config provider's
     * navigator.
     */
    private val channelService = lazy {
        ChannelService(
            client = stompClient.value,
            coroutineScope = authProvider.getPaymentComponent(),
            logger = configProvider.navigator
        )
    }

    private val service = lazy {
        SessionService(
            client = stompClient.value,
            channelService = channelService.value,
            logger = configProvider.navigator
        )
    }


}
