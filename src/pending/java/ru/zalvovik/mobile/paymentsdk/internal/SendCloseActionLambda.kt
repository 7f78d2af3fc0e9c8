package ru.zalvovik.mobile.paymentsdk.internal

internal class SendCloseActionLambda(private val store: PaymentStoreAccess) : Function0<Unit> {

    /**
     * Only dispatches Dismiss; the actual closing is done by whatever handles that action.
     */
    override fun invoke() {
        store.dispatch(PaymentStore.Action2.Dismiss)
    }
}
