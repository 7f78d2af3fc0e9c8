/*
 * Reacts to screen-store states, and only OpenSplashState leads to navigation. The splash params
 * use the failed-payment-status case, shown as a dialog in a bottom sheet or otherwise replacing
 * the current screen.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class StateEffectHandler(
    private val owner: PhoneInputStore
) : suspend (ScreenStore.BaseState) -> Unit {

    override suspend fun invoke(label: ScreenStore.BaseState) {
        if (label is ScreenStore.BaseState.OpenSplashState) {
            val params = SplashParams(RestartCase.PaymentStatusFailed)
            if (label.inBottomSheet) {
                owner.router.openScreen(SmsCodeDialogFactory(params))
            } else {
                owner.router.replaceScreen(SplashFragmentProvider(params))
            }
        }
    }
}
