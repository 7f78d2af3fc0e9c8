/*
 * Contract for starting a payment through a named channel, which can fail with ApiException or
 * cancellation.
 */
package ru.zalvovik.mobile.core.tinkoffpay.domain

import ru.zalvovik.mobile.core.api.ApiException
import java.util.concurrent.CancellationException

internal interface TinkoffPayRepository {
    @Throws(ApiException::class, CancellationException::class)
    suspend fun startPayment(channel: String)
}
