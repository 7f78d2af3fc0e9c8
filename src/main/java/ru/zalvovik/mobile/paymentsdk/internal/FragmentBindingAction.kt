package ru.zalvovik.mobile.paymentsdk.internal

import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Turns the status store's labels into navigation through the status screen's router: leaving the
 * SDK with a result, starting the payment over on the splash, opening a link in another app,
 * replacing this status with another one, and handing the payment to the web widget.
 *
 * The payment's details open the legal-info screen; the phone sign-in opens its screen.
 */
internal class FragmentBindingAction(
    private val store: StatusBinder,
    private val fragment: Fragment,
) : suspend (PaymentSdkStore.Label) -> Unit {

    override suspend fun invoke(label: PaymentSdkStore.Label) {
        val router = store.router
        when (label) {
            is PaymentSdkStore.Label.ExitSdk -> router.finishWithResult(label.result)
            // The payment goes on (Continue) or was restarted (Retry): the splash reads where it stands.
            PaymentSdkStore.Label.Dismiss,
            PaymentSdkStore.Label.Reset ->
                router.replaceScreen(SplashFragmentProvider(SplashParams(RestartCase.Manual)))
            PaymentSdkStore.Label.Finish -> router.replaceScreen(WebFallbackScreen())
            is PaymentSdkStore.Label.OpenUniversalLink -> router.navigateTo(UriIntentProvider(Uri.parse(label.url)))
            is PaymentSdkStore.Label.OpenAlfaClick -> router.navigateTo(UriIntentProvider(Uri.parse(label.url)))
            is PaymentSdkStore.Label.ReplaceStatusScreen ->
                router.replaceScreen(ConfirmationFragmentFactory(label.statusParams))
            // The payment's details open on top of the status.
            is PaymentSdkStore.Label.OpenLegalInfo -> router.navigateTo(LegalInfoScreen(label.legalInfoCaseParams))
            is PaymentSdkStore.Label.OpenSignIn -> router.replaceScreen(SignInScreen(SignInParams(label.paymentId, label.phone)))
        }
    }
}
