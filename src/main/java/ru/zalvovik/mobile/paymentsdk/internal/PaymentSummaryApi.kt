/*
 * Declares the Retrofit call that fetches one payment's summary, wrapped in BaseResponse.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal interface PaymentSummaryApi {

    /**
     * When authToken is null, Retrofit sends no X-Auth-Token header.
     */
    @GET("payment/{paymentId}/summary")
    suspend fun fetchSummary(@Path("paymentId") paymentId: String, @Header("X-Auth-Token") authToken: String?): BaseResponse<PaymentSummary>
}
