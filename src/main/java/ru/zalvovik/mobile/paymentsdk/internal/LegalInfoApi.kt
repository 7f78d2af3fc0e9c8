/*
 * Declares a Retrofit endpoint that fetches a payment's legal information. It puts paymentId into
 * the GET path, and the result comes wrapped in BaseResponse.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import retrofit2.http.GET
import retrofit2.http.Path
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.legalinfo.data.LegalInfoResponse

@Suppress("LargeClass", "MaxLineLength")
internal interface LegalInfoApi {
    /**
     * ### Summary ###
     * Получение юридической информации о платеже
     *
     */
    @GET("payment/{paymentId}/legalInformation")
    suspend fun getLegalInfo(
        @Path("paymentId") paymentId: String,
    ): BaseResponse<LegalInfoResponse>
}
