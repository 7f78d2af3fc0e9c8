/*
 * Reads the store's state, typed as a completed-payment back action.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object LegalInfoCompletedStateSelector : (LegalInfoStore) -> BackAction.PaymentCompleted {
    override fun invoke(state: LegalInfoStore) = state.state
}
