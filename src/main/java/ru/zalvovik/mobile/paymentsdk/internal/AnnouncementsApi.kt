/*
 * Declares Retrofit endpoints for fetching announcements and for initializing the client from
 * either the SDK or the widget. Each call is a suspend function whose request the generated client
 * builds from the annotations, and each result comes wrapped in BaseResponse.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.splash.data.DeviceIdentityResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.splash.data.InitRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.splash.data.InitWidgetRequest

internal interface AnnouncementsApi {

    /**
     * Sends the payment id as a request header and the channel as a query parameter.
     */
    @GET("info/announcements")
    suspend fun getAnnouncements(
        @Header("X-Payment-Id") paymentId: String,
        @Query("channel") channel: String
    ): BaseResponse<AnnouncementsResponse>

    @POST("initializeClient/sdk")
    suspend fun initializeSdk(@Body body: InitRequest): BaseResponse<DeviceIdentityResponse>

    @POST("initializeClient/widget")
    suspend fun initializeWidget(@Body body: InitWidgetRequest): BaseResponse<DeviceIdentityResponse>
}
