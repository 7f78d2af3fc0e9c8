package ru.zalvovik.mobile.paymentsdk.internal

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListResponse
import ru.zalvovik.mobile.core.pocket.data.UnbindPocketRequest

internal interface PocketsApi {

    /**
     * paymentId fills the path segment; the response is wrapped in BaseResponse.
     */
    @GET("payment/{paymentId}/pockets")
    suspend fun fetchPockets(
        @Path("paymentId") paymentId: String,
    ): BaseResponse<PocketListResponse>

    /**
     * The body is serialized from UnbindPocketRequest; a successful reply has a Unit payload.
     */
    @POST("payment/{paymentId}/unbindPocket")
    suspend fun unbindPocket(
        @Path("paymentId") paymentId: String,
        @Body unbindPocketRequest: UnbindPocketRequest,
    ): BaseResponse<Unit>
}
