/*
 * Invoking it dispatches ScreenOpenedIntent to the SMS code view delegate.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ActionDispatchRunnable(private val handler: SmsCodeViewDelegate) : () -> Unit {
    override fun invoke() {
        handler.dispatch(SmsConfirmationStore.Intent.ScreenOpenedIntent)
    }
}
