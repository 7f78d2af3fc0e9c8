package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Turns the legal-info store's labels into navigation: Close goes back to the screen below, an
 * error shows its dialog, a sent payment message (Success) opens the SMS-code screen for its case.
 */
internal class LegalInfoLabelAction(
    private val router: AppRouter,
) : suspend (BackAction.PaymentFailed) -> Unit {

    override suspend fun invoke(label: BackAction.PaymentFailed) {
        when (label) {
            BackAction.PaymentFailed.Close -> router.executeCommand(BackCommand)
            is BackAction.PaymentFailed.Error -> router.openScreen(ErrorDialogProvider(label.error))
            is BackAction.PaymentFailed.Success ->
                router.navigateTo(SmsCodeScreen(SmsCodeParams(label.phone, label.sendMessageResponse, label.withdrawalConfirmation)))
        }
    }
}
