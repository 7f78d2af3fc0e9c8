/*
 * Reads and returns the SMS confirmation store's current state on each invocation.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object StoreStateSelector : (SmsConfirmationStore) -> SmsConfirmationStore.SmsConfirmationState {
    override fun invoke(store: SmsConfirmationStore): SmsConfirmationStore.SmsConfirmationState {
        return store.state
    }
}
