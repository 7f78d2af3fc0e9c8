package ru.zalvovik.mobile.paymentsdk.internal

internal class LabelEffectHandler2(
    private val viewModel: PaymentActionsViewModel,
    private val callback: BaseWalletFragment<*>
) : suspend (PaymentActionsStore.Label) -> Unit {

    /**
     * Maps each store label to one action: most go through the router, while back-button enabling
     * and error dialogs go through the fragment callback.
     */
    override suspend operator fun invoke(label: PaymentActionsStore.Label) {
        // NavigateBack replaces the stack with a new root screen rather than popping one entry.
        when (label) {
            is PaymentActionsStore.Label.NavigateBack -> viewModel.route.newRootScreen()
            is PaymentActionsStore.Label.OpenPaymentActions -> viewModel.route.navigateTo(
                PaymentScreenState(
                    label.summary
                )
            )
            is PaymentActionsStore.Label.OpenWithdrawalCase ->
                viewModel.route.executeCommand(WithdrawalCaseFragmentFactory())
            is PaymentActionsStore.Label.OpenSmsCode -> {
                val bankAccountWithdraw = WithdrawalConfirmation.BankAccountWithdraw(
                    label.summary, label.bankAccountWithdrawal
                )
                // The SMS code screen gets the phone, the send response and the withdrawal
                // confirmation together.
                val message = PaymentMessage(
                    label.summary.customerPhone, label.sendMessageResponse, bankAccountWithdraw
                )
                viewModel.route.executeCommand(
                    RouterAction(message)
                )
            }
            is PaymentActionsStore.Label.OpenPhoneCallApplication ->
                viewModel.route.executeCommand(
                    DialIntentFactory(label.phoneNumber)
                )
            is PaymentActionsStore.Label.ShowSuccess ->
                viewModel.route.executeCommand(SuccessScreen())
            is PaymentActionsStore.Label.SystemBackButtonEnableChanged ->
                callback.setBackHandlingEnabled(label.isEnable)
            is PaymentActionsStore.Label.ShowBehaviorErrorDialog ->
                ErrorDialogShower(callback).showError(label.behaviorError)
        }
    }
}
