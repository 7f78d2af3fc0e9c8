/*
 * When invoked, this click handler dispatches BankAccountAction.Close to the given
 * PaymentFormScreen and keeps no state of its own.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountAction

internal class CloseClickAction(
    private val store: PaymentFormScreen,
) : () -> Unit {
    override fun invoke() {
        store.dispatch(BankAccountAction.Close)
    }
}
