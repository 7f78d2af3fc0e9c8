/*
 * Turns each label emitted by the payment actions store into a navigation step or a UI effect.
 * Most labels go to the router held by the view model, while toggling of the back button and error
 * dialogs go through the wallet fragment.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class BankAccountInfoLabelHandler(
    private val viewModel: BankAccountInfoStoreHolder,
    private val callback: BaseWalletFragment<*>
) : suspend (PaymentActionsStore.Label) -> Unit {

    /**
     * Implements the suspending function type, so the instance itself can be passed wherever a
     * suspending label consumer is expected.
     */
    override suspend operator fun invoke(label: PaymentActionsStore.Label) {
        // NavigateBack replaces the whole stack with a new root instead of popping one screen, and
        // ShowSuccess delivers the Success result as a router command.
        when (label) {
            is PaymentActionsStore.Label.NavigateBack -> viewModel.router.newRootScreen()
            is PaymentActionsStore.Label.OpenPaymentActions -> viewModel.router.navigateTo(
                PaymentScreenState(
                    label.paymentSummary
                )
            )
            is PaymentActionsStore.Label.ShowLoading ->
                viewModel.router.navigateTo(WithdrawalCaseFragmentFactory())
            is PaymentActionsStore.Label.OpenSmsCode -> {
                // Wraps the summary and withdrawal details so the SMS screen knows which case it
                // confirms; the send-message response and phone come from the same label.
                val bankAccountWithdraw = SmsCodeCase.BankAccountWithdraw(
                    label.summary, label.bankAccountWithdrawal
                )
                val message = SmsCodeParams(
                    label.summary.customerPhone, label.sendMessageResponse, bankAccountWithdraw
                )
                // Sent as an explicit ForwardCommand through executeCommand, unlike the other
                // screen changes here, which use navigateTo.
                viewModel.router.executeCommand(
                    ForwardCommand(SmsCodeScreen(message))
                )
            }
            is PaymentActionsStore.Label.OpenPhoneCallApplication ->
                viewModel.router.navigateTo(
                    DialIntentFactory(label.phoneNumber)
                )
            is PaymentActionsStore.Label.ShowSuccess ->
                viewModel.router.executeCommand(PaymentResultEvent(ZalvovikPaymentSdkContract.Result.Success))
            is PaymentActionsStore.Label.SystemBackButtonEnableChanged ->
                callback.setBackHandlingEnabled(label.isEnable)
            is PaymentActionsStore.Label.ShowBehaviorErrorDialog ->
                ErrorDialogShower(callback).showError(label.behaviorError)
        }
    }
}
