/*
 * Chooses the action button text for a payment method state: continue for a refill, and withdraw
 * for any other method.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse

internal fun PaymentMethodState.actionTextRes(): Int {
    return if (paymentSummary.method == PaymentMethodResponse.REFILL) {
        R.string.cp_continue
    } else {
        R.string.cp_withdraw
    }
}
