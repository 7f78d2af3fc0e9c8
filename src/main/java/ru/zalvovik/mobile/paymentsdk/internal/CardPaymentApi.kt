/*
 * Declares the Retrofit calls for starting a card payment and looking up card BIN information. The
 * two start calls put paymentId in the URL path. The BIN lookup sends it as the X-Payment-Id
 * header instead. All three calls are suspend functions and return a BaseResponse wrapper.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.cards.data.BinResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.cards.data.NewCardRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.cards.data.SavedCardRequest

internal interface CardPaymentApi {

    @POST("payment/{paymentId}/start/pcidss/savedCard")
    suspend fun startSavedCardPayment(
        @Path("paymentId") paymentId: String,
        @Body request: SavedCardRequest
    ): BaseResponse<Unit>

    @POST("payment/{paymentId}/start/pcidss/newCard")
    suspend fun startNewCardPayment(
        @Path("paymentId") paymentId: String,
        @Body request: NewCardRequest
    ): BaseResponse<Unit>

    /**
     * The bin is an Int path segment, so any leading zeros are lost in the URL.
     */
    @GET("info/bin/{bin}")
    suspend fun getBin(
        @Header("X-Payment-Id") paymentId: String,
        @Path("bin") bin: Int
    ): BaseResponse<BinResponse>
}
