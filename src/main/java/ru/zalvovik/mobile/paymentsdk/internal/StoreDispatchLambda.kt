/*
 * No-argument callback that sends a back-click intent to the payment actions store.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class StoreDispatchLambda(
    private val store: PaymentActionsStore
) : () -> Unit {

    override fun invoke() {
        store.accept(PaymentActionsStore.Intent.BackClick)
    }

}
