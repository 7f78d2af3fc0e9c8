package ru.zalvovik.mobile.paymentsdk.internal

import retrofit2.http.GET
import retrofit2.http.Path
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse

/**
 * The footer's offer: the URL of the offer document for a payment.
 */
internal interface FooterRepository {

    @GET("payment/{paymentId}/offer")
    suspend fun loadOffer(@Path("paymentId") paymentId: String): BaseResponse<String>
}
