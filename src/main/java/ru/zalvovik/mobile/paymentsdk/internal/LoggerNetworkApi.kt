/*
 * Retrofit contract: one suspend POST to "logs" that carries a list of NetworkLog entries as its
 * request body.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import retrofit2.http.Body
import retrofit2.http.POST
import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain.NetworkLog

/** The SDK's log collector. */
internal interface LoggerNetworkApi {
    @POST("logs")
    suspend fun sendLogs(@Body logs: List<NetworkLog>)
}
