package ru.zalvovik.mobile.paymentsdk.internal

internal object StoreStateSelector3 : (PaymentEvent) -> PaymentEvent.PaymentCompleted {
    /**
     * Expects state.state to be PaymentCompleted; any other value throws ClassCastException.
     */
    override fun invoke(state: PaymentEvent) = state.state as PaymentEvent.PaymentCompleted
}
