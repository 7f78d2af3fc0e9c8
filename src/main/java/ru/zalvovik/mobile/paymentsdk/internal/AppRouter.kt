/*
 * Wraps opening a screen and finishing with a payment result as commands for the inherited
 * executeCommand.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class AppRouter : NavigationRouter() {

    fun openScreen(screen: DialogFragmentProvider) {
        executeCommand(ScreenComponent(screen))
    }

    fun finishWithResult(result: ZalvovikPaymentSdkContract.Result) {
        executeCommand(PaymentResultEvent(result))
    }
}
