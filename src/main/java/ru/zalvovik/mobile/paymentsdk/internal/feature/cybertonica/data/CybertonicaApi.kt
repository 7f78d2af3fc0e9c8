package ru.zalvovik.mobile.paymentsdk.internal.feature.cybertonica.data

import retrofit2.http.GET

/** The anti-fraud session ("tid") that payment requests carry. */
internal interface CybertonicaApi {
    @GET("cybertonica/sessionId")
    suspend fun getSessionId(): SessionIdDto
}
