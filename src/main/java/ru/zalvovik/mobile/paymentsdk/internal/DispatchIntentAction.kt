/*
 * Each call sends a confirm-click intent to the wrapped confirmation controller.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class DispatchIntentAction(private val controller: ConfirmationController) : () -> Unit {
    override fun invoke() {
        controller.dispatch(PaymentActionsStore.Intent.ConfirmClick)
    }
}
