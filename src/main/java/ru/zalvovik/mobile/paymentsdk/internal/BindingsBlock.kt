package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The sign-in store's labels through the screen's router: signed in, the payment goes on from the
 * splash; cancel leaves it; an error shows in a dialog that only closes.
 */
internal class BindingsBlock(
    private val screen: PhoneSignInViewModel,
    private val fragment: BaseRootFragment<*>,
) : suspend (SignInStoreContract.Label) -> Unit {
    override suspend fun invoke(label: SignInStoreContract.Label) {
        val router = screen.router
        when (label) {
            SignInStoreContract.Label.SignedIn -> router.replaceScreen(SplashFragmentProvider(SplashParams(RestartCase.Manual)))
            SignInStoreContract.Label.Cancelled -> router.finishWithResult(ZalvovikPaymentSdkContract.Result.Cancelled)
            is SignInStoreContract.Label.ShowError ->
                router.openScreen(ErrorDialogProvider(label.error.copy(behavior = DialogAction.DISMISS_DIALOG)))
        }
    }
}
