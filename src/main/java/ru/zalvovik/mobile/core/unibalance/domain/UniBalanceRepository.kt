/*
 * Contract for starting a pocket through a named channel, which can fail with ApiException or
 * cancellation.
 */
package ru.zalvovik.mobile.core.unibalance.domain

import ru.zalvovik.mobile.core.api.ApiException
import java.util.concurrent.CancellationException

internal interface UniBalanceRepository {
    @Throws(ApiException::class, CancellationException::class)
    suspend fun startPocket(channel: String)
}
