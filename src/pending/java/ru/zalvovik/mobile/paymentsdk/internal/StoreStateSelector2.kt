package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Returns whatever state the store holds at the moment of the call.
 */
object StoreStateSelector2 : (PaymentActionsStore) -> PaymentActionsState {
    override fun invoke(p1: PaymentActionsStore): PaymentActionsState {
        return p1.state
    }

}
