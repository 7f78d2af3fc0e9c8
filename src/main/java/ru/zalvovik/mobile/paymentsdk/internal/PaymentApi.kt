package ru.zalvovik.mobile.paymentsdk.internal

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.CompleteOperationRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartDigitalCardPaymentRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartPocketRequest

/**
 * Every call here is a POST returning BaseResponse<Unit>, so only the success or failure of the
 * response matters. Starting, cancelling and restarting are keyed by the String paymentId.
 * Completion instead takes a numeric operationId under payment/complete, together with a request
 * body.
 */
@Suppress("LargeClass", "MaxLineLength")
internal interface PaymentApi {

    /**
     * ### Summary ###
     * Запуск оплаты цифровой картой
     *
     */
    @POST("payment/{paymentId}/start/digitalCard")
    suspend fun startDigitalCardPayment(
        @Path("paymentId") paymentId: String,
        @Body body: StartDigitalCardPaymentRequest,
    ): BaseResponse<Unit>

    /**
     * ### Summary ###
     * Запуск оплаты счета Pocket
     *
     */
    @POST("payment/{paymentId}/start/pocket")
    suspend fun startPocketPayment(
        @Path("paymentId") paymentId: String,
        @Body body: StartPocketRequest,
    ): BaseResponse<Unit>

    /**
     * ### Summary ###
     * Отмена платежа
     *
     */
    @POST("payment/{paymentId}/cancel")
    suspend fun cancelPayment(
        @Path("paymentId") paymentId: String,
    ): BaseResponse<Unit>

    /**
     * ### Summary ###
     * Завершение операции
     *
     */
    @POST("payment/complete/{operationId}")
    suspend fun completeOperation(
        @Path("operationId") operationId: Long,
        @Body completeOperationRequest: CompleteOperationRequest,
    ): BaseResponse<Unit>

    /**
     * ### Summary ###
     * Перезапуск платежа
     *
     */
    @POST("payment/{paymentId}/restart")
    suspend fun restartPayment(
        @Path("paymentId") paymentId: String,
    ): BaseResponse<Unit>
}
