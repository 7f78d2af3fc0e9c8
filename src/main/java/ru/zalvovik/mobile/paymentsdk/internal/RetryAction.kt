/*
 * Callback that, each time it is invoked, dispatches the bank-account Retry action to the payment
 * form screen.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountAction.Retry

internal class RetryAction(private val presenter: PaymentFormScreen) : () -> Unit {
    override fun invoke() = presenter.dispatch(Retry)
}
