/*
 * Shows the component only for a non-null state. For a non-null state, it copies the amount and
 * commission and starts the timer only when an expiry time is present.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.view.isVisible
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent

internal fun CpPaymentDetailsComponent.bindPaymentDetails(viewState: PaymentSummaryState?) {
    isVisible = viewState != null
    viewState?.let { state ->
        amount = state.amount
        commission = state.commission
        state.expiresAt?.let { startTimer(it) }
    }
}
