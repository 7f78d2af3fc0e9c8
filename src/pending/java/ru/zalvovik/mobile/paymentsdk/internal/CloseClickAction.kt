package ru.zalvovik.mobile.paymentsdk.internal

internal class CloseClickAction(
    private val store: PaymentFormScreen,
) : () -> Unit {
    /**
     * Each call dispatches Close to the store, and repeated calls are not filtered here.
     */
    override fun invoke() {
        store.dispatch(BankAccountAction.Close)
    }
}
