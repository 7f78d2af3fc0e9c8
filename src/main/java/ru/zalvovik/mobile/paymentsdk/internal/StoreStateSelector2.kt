package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Returns whatever state the store holds at the moment of the call.
 */
internal object StoreStateSelector2 : (PaymentActionsStore) -> PaymentActionsStore.State {
    override fun invoke(p1: PaymentActionsStore): PaymentActionsStore.State {
        return p1.state
    }

}
