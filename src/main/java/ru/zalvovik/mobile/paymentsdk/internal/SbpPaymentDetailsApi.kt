/*
 * Retrofit interface for a payment's SBP details. The suspend call puts paymentId into the path
 * and returns the body wrapped in BaseResponse.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import retrofit2.http.GET
import retrofit2.http.Path
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.sbptransfer.paymentdetails.data.SbpPaymentDetails

internal interface SbpPaymentDetailsApi {

    @GET("payment/{paymentId}/sbpPaymentDetails")
    suspend fun getPaymentDetails(@Path("paymentId") paymentId: String): BaseResponse<SbpPaymentDetails>
}
