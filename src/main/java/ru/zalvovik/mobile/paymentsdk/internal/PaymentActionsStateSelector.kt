/*
 * Maps a PaymentActionsStore to its current state, as a plain function object.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object PaymentActionsStateSelector : (PaymentActionsStore) -> PaymentActionsStore.State {
    override fun invoke(store: PaymentActionsStore): PaymentActionsStore.State {
        // Reads the state on each call; the selector keeps no copy.
        return store.state
    }

}
