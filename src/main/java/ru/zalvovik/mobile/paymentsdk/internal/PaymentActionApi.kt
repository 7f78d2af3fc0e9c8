/*
 * Declares a Retrofit endpoint that fetches the current action for a payment, wrapped in a
 * BaseResponse envelope.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction

internal interface PaymentActionApi {

    /**
     * The payment id fills the path segment, and Retrofit leaves out any header whose argument is
     * null, so callers pass only the tokens they hold.
     */
    @GET("payment/{paymentId}/action")
    suspend fun fetchPaymentAction(
        @Path("paymentId") paymentId: String,
        @Header("X-Auth-Token") authToken: String?,
        @Header("X-CUP-GrantToken") grantToken: String?,
        @Header("X-CUP-AccessToken") accessToken: String?,
        @Header("X-CUP-EmailChangeGrantToken") emailChangeGrantToken: String?,
    ): BaseResponse<PaymentAction>
}
