package ru.zalvovik.mobile.paymentsdk.internal

internal class StateEffectHandler(
    private val owner: PhoneInputFragment
) : suspend (PhoneInputStore.State) -> Unit {

    override suspend fun invoke(label: PhoneInputStore.State) {
        // Only OpenSplashState is acted on, and every other state is ignored. Both branches open
        // the splash with the same PaymentStatusFailed params.
        if (label is PhoneInputStore.State.OpenSplashState) {
            val params = SplashParams(RestartCase.PaymentStatusFailed)
            if (label.inBottomSheet) {
                owner.router.openScreen(SmsCodeDialogFactory(params))
            } else {
                owner.router.replaceScreen(ConfirmationFragmentFactory(params))
            }
        }
    }
}
