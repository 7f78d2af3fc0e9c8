/*
 * Callback for a check outcome: a false result dispatches Check.Failed to the screen, while true
 * does nothing.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountAction as PaymentFormAction

internal class OnCheckResultListener(
    val listener: PaymentFormScreen
) : (Boolean) -> Unit {

    override fun invoke(arg: Boolean) {
        if(!arg)
            listener.dispatch(PaymentFormAction.Check.Failed)
    }
}
