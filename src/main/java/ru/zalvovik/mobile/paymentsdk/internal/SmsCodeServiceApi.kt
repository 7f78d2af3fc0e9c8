package ru.zalvovik.mobile.paymentsdk.internal

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendMessageResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest

/**
 * Asks the backend to send the payment's confirmation code by SMS to the customer's phone; the answer
 * says how many seconds pass before another code may be asked for. The code itself comes back with
 * the payment's start request.
 */
internal interface SmsCodeServiceApi {

    @POST("payment/{paymentId}/confirmation/sendMessage")
    suspend fun sendPaymentMessage(
        @Path("paymentId") paymentId: String,
        @Body request: SendPaymentMessageRequest,
    ): BaseResponse<SendMessageResponse>

    /** The same request, under the name the wallet and new-card screens use. */
    @POST("payment/{paymentId}/confirmation/sendMessage")
    suspend fun sendMessage(
        @Path("paymentId") paymentId: String,
        @Body request: SendPaymentMessageRequest,
    ): BaseResponse<SendMessageResponse>
}
