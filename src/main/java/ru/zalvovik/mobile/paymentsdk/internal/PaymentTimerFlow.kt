package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class PaymentTimerFlow(
    private val paymentSummary: PaymentSummary
) {

    // Waits until the payment summary has expired, then emits once.
    suspend fun collectTimer(collector: FlowCollector<Unit>) {
        // A summary without an expiry never runs out, so nothing is emitted.
        val expiresAt = paymentSummary.expiresAt ?: return
        // Polls every 100 ms and exits only once the current time is past expiresAt.
        while (System.currentTimeMillis() <= expiresAt) {
            delay(100L)
        }
        val timeOverlapCompensationMs = 1000L
        // For example, expiresAt 10_000 and now 10_050 give 950 ms. A negative delta makes delay
        // return at once.
        val delta = timeOverlapCompensationMs - System.currentTimeMillis() + expiresAt
        delay(delta)
        collector.emit(Unit)
    }

}
