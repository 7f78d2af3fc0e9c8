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

/**
 * Интерфейс для взаимодействия с API платежей.
 * Предоставляет методы для получения комиссий, каналов покупки и проверки необходимости OTP.
 */
internal interface PaymentApi {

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
