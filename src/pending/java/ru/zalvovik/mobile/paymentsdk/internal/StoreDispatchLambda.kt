package ru.zalvovik.mobile.paymentsdk.internal

class StoreDispatchLambda(
    private val store: Store2
) : () -> Unit {

    /**
     * Each call dispatches exactly one BackClick intent and keeps no state.
     */
    override fun invoke() {
        store.dispatch(PaymentActionsStore.Intent2.BackClick)
    }

}
