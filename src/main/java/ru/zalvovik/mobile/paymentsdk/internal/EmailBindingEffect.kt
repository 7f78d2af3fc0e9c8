package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Turns the splash store's labels into navigation through the splash binder's router: leaving the
 * SDK with a result, restarting the splash, handing the payment to the Mir Pay app through the
 * splash's launcher.
 *
 * The scenario labels (cards, bank account, wallet, SBP, status, e-mail, sign-in/up screens) name
 * screens that are not in the build yet; they are not routed until their screens come back.
 */
internal class EmailBindingEffect(
    private val routing: StoreRouterHost,
) : suspend (PaymentSdkStore2.Label) -> Unit {

    override suspend fun invoke(label: PaymentSdkStore2.Label) {
        val router = routing.router
        when (label) {
            is PaymentSdkStore2.Label.ExitSdk -> router.finishWithResult(label.result)
            // The sheet was cancelled (the store turns Reload into Cancel).
            PaymentSdkStore2.Label.Cancel -> router.finishWithResult(ZalvovikPaymentSdkContract.Result.Cancelled)
            // The splash starts over in the case given (e.g. a new device registration).
            is PaymentSdkStore2.Label.Restart ->
                router.replaceScreen(ConfirmationFragmentFactory2(SplashParams(label.case)))
            // The intent goes to the splash's own launcher; the app's result comes back to the store.
            is PaymentSdkStore2.Label.OpenMirPay ->
                router.navigateTo(FragmentLaunchRequest("mirPayLauncher", label.intent))
            else -> Unit
        }
    }
}
