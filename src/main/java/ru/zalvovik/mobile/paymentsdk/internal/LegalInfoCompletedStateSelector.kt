package ru.zalvovik.mobile.paymentsdk.internal

internal object LegalInfoCompletedStateSelector : (LegalInfoStore) -> BackAction.PaymentCompleted {
    /**
     * Expects state.state to be PaymentCompleted; any other value throws ClassCastException.
     */
    override fun invoke(state: LegalInfoStore) = state.state as BackAction.PaymentCompleted
}
