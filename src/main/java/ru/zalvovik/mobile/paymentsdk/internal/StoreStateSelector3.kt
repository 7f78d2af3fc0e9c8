package ru.zalvovik.mobile.paymentsdk.internal

internal object StoreStateSelector3 : (LegalInfoStore) -> BackAction.PaymentCompleted {
    override fun invoke(state: LegalInfoStore) = state.state
}
