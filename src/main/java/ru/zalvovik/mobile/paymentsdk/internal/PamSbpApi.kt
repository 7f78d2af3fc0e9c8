/*
 * Declares the Retrofit call that posts a PamRequest for a payment and returns the PamResponse
 * wrapped in BaseResponse.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.pam.data.PamRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.pam.data.PamResponse

internal interface PamSbpApi {

    /**
     * The paymentId argument fills the {paymentId} path segment.
     */
    @POST("payment/{paymentId}/pamOfSbp")
    suspend fun requestPamOfSbp(@Path("paymentId") paymentId: String, @Body pamRequest: PamRequest): BaseResponse<PamResponse>
}
