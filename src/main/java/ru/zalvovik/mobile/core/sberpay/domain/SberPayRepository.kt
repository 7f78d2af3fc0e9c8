/*
 * Contract for starting a SberPay payment; callers should expect ApiException or
 * CancellationException.
 */
package ru.zalvovik.mobile.core.sberpay.domain

import kotlin.coroutines.cancellation.CancellationException
import ru.zalvovik.mobile.core.api.ApiException

interface SberPayRepository {
    @Throws(ApiException::class, CancellationException::class)
    suspend fun startPayment(request: SberPayPaymentRequest)
}
