package ru.zalvovik.mobile.paymentsdk.internal

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.data.FeesResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.data.OtpIsRequiredRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.data.OtpRequiredResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.data.PurchaseChannelsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.CompleteOperationRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartDigitalCardPaymentRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartPocketRequest

/**
 * Every call here is a POST returning BaseResponse<Unit>, so only the success or failure of the
 * response matters. Starting, cancelling and restarting are keyed by the String paymentId.
 * Completion instead takes a numeric operationId under payment/complete, together with a request
 * body.
 *
 * Интерфейс для взаимодействия с API платежей.
 * Предоставляет методы для получения комиссий, каналов покупки и проверки необходимости OTP.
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
        @Body request: StartPocketRequest,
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


    /**
     * Получает информацию о комиссиях для предоставленного идентификатора платежа и канала.
     * @param paymentId Уникальный идентификатор платежа.
     * @param channel Канал платежа.
     * @return [BaseResponse] обертывающий [FeesResponse], содержащий детали комиссии.
     */
    @GET("payment/{paymentId}/fees")
    suspend fun getFees(
        @Path("paymentId") paymentId: String,
        @Query("channel") channel: String,
    ): BaseResponse<FeesResponse>

    /**
     * Получает доступные каналы покупки для предоставленного идентификатора платежа.
     * @param paymentId Уникальный идентификатор платежа.
     * @return [BaseResponse] обертывающий [PurchaseChannelsResponse], содержащий список доступных каналов.
     */
    @GET("payment/{paymentId}/purchaseChannels")
    suspend fun getPurchaseChannels(
        @Path("paymentId") paymentId: String,
    ): BaseResponse<PurchaseChannelsResponse>

    /**
     * Проверяет, требуется ли OTP для предоставленного идентификатора платежа и данных канала.
     * @param paymentId Уникальный идентификатор платежа.
     * @param request Объект [OtpIsRequiredRequest], содержащий детали канала платежа.
     * @return [BaseResponse] обертывающий [OtpRequiredResponse], указывающий, требуется ли OTP.
     */
    @POST("payment/{paymentId}/otpIsRequired")
    suspend fun checkOtpRequired(
        @Path("paymentId") paymentId: String,
        @Body request: OtpIsRequiredRequest,
    ): BaseResponse<OtpRequiredResponse>
}
