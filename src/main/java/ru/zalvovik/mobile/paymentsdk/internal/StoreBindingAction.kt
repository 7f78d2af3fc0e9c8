package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Turns the SMS-code store's labels into navigation: leaving the screen, the error dialog, the
 * status screen, and the payment handed back to the splash, which follows its next action (after a
 * confirmed code, an e-mail step or a cancelled confirmation). While a code is checked, system back
 * is held ([BaseRootFragment.setBackHandlingEnabled]).
 */
internal class StoreBindingAction(
    private val store: EventsIntentSink,
    private val fragment: BaseRootFragment<*>,
) : suspend (SmsConfirmationStore.Label) -> Unit {

    override suspend fun invoke(label: SmsConfirmationStore.Label) {
        val router = store.router
        when (label) {
            SmsConfirmationStore.Label.ScreenOpenedLabel,
            SmsConfirmationStore.Label.CloseLabel,
            SmsConfirmationStore.Label.ResendCodeLabel,
            -> router.back()
            is SmsConfirmationStore.Label.SystemBackButtonEnableChanged -> fragment.setBackHandlingEnabled(label.isEnable)
            is SmsConfirmationStore.Label.ShowBehaviorErrorDialog -> router.openScreen(ErrorDialogProvider(label.behaviorError))
            is SmsConfirmationStore.Label.OpenStatus -> router.replaceScreen(ConfirmationFragmentFactory(label.statusParams))
            // The payment's next actions (3-DS, redirects) on the actions screen.
            is SmsConfirmationStore.Label.OpenActions -> router.replaceScreen(PaymentActionsScreen(label.paymentSummary))
            SmsConfirmationStore.Label.SmsTimerExpiredLabel,
            -> router.replaceScreen(SplashFragmentProvider(SplashParams(RestartCase.Manual)))
            // There is no screen for a customer without access to the phone.
            SmsConfirmationStore.Label.NoAccessToPhoneLabel -> Unit
        }
    }
}
