/*
 * Forwards each string it receives to the owner screen as an AccountNumberChanged action.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class EventEmitLambda(private val owner: PaymentFormScreen) : (String) -> Unit {

    override fun invoke(event: String) {
        owner.dispatch(BankAccountState.BankAccountAction.AccountNumberChanged(event))
    }
}
