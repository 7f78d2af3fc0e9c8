/*
 * Retrofit declaration of the endpoint that returns the list of payment details for one payment.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import retrofit2.http.GET
import retrofit2.http.Path

import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentdetails.domain.PaymentDetail

internal interface PaymentDetailsApi {

    /**
     * paymentId fills the {paymentId} path segment, and the list arrives wrapped in BaseResponse.
     */
    @GET("payment/{paymentId}/paymentDetails")
    suspend fun getPaymentDetails(
        @Path("paymentId") paymentId: String,
    ): BaseResponse<List<PaymentDetail>>
}
