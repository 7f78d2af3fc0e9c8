/*
 * Holds what socket-message handling needs for one payment: the client, a JSON decoder, the token
 * and options stores, a logger and a loading flag. Messages are decoded into a PaymentAction
 * through the extension property.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.lifecycle.MutableLiveData
import kotlinx.serialization.json.Json
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction

internal class SocketActionContext(
    val stompClient: RequestService,
    val json: Json,
    val deviceIdentityHolder: TokenStorage,
    val optionsRepository: OptionsRepository,
    val paymentId: String,
    loggerFactory: LoggerFactory,
) {

    val logger = loggerFactory.createLogger("SocketActionObservable")

    /** True until the socket's actions end. */
    val _isLoading = MutableLiveData(true)

    /** The action carried by a socket message (the payload is the API's response envelope). */
    val StompMessage.action: PaymentAction?
        get() = json.decodeFromString(BaseResponse.serializer(PaymentAction.serializer()), payload).responseData

    /**
     * Requires the client to be a BaseStompClient; any other RequestService makes the cast throw
     * ClassCastException.
     */
    fun setOptions(options: BaseStompClient.Options) = (stompClient as BaseStompClient).setOptions(options)

    /**
     * Only logs the action type; a null action logs null.
     */
    fun processAction(action: PaymentAction?) = logger.logInfo { "Action from the socket: ${action?.type}" }
}
