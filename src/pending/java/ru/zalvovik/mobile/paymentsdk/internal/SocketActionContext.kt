package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.serialization.json.Json

internal class SocketActionContext(
    val stompClient: RequestService,
    val json: Json,
    val deviceIdentityHolder: TokenStorage,
    val optionsRepository: OptionsRepository,
    val paymentId: String,
    loggerFactory: LoggerFactory,
) {

    /**
     * Created once per context. All instances share this fixed tag.
     */
    val logger = loggerFactory.createLogger("SocketActionObservable")
}
