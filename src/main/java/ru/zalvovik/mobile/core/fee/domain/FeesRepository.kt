/*
 * Declares the suspending fee lookup that turns a request into a FeesByAmountResponse, failing
 * with ApiException or CancellationException.
 */
package ru.zalvovik.mobile.core.fee.domain

import kotlin.coroutines.cancellation.CancellationException
import ru.zalvovik.mobile.core.api.ApiException

internal interface FeesRepository {

    @Throws(ApiException::class, CancellationException::class)
    suspend fun getFeesByAmount(request: FeesByAmountRequest): FeesByAmountResponse
}
