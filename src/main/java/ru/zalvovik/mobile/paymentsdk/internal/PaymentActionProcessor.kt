/*
 * Turns a payment action into the next screen, using the amount-input view model's router. SbpInit
 * opens an SBP transfer screen built from view-model state and the payment summary. Final statuses
 * and merchant confirmation open a confirmation screen after the summary is reloaded. Every other
 * action type is only logged or ignored. The view model supplies the logger, router, repository
 * and mutable fee state, and process can write feeAmounts back into it.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class PaymentActionProcessor(
    private val viewModel: AmountInputViewModel,
    private val summary: PaymentSummary,
) {

    /**
     * Can suspend in the confirmation branch, which reloads the payment summary from the
     * repository before it navigates.
     */
    suspend fun process(actionHolder: ActionRequest) {
        viewModel.logger.logInfo { "new action ${actionHolder.action.type}" }
        when (val action = actionHolder.action) {
            is PaymentAction.SbpInit -> {
                // Takes the first value stored under the recipientPam key. A missing key or an
                // empty list gives null.
                val recipientName = action.params["recipientPam"]?.firstOrNull()
                // A null or blank name is only logged as fatal. Processing goes on, and the
                // transfer gets an empty string through orEmpty.
                if (recipientName.isNullOrBlank()) {
                    viewModel.logger.logFatal { "recipientName is '$recipientName'" }
                }

                // Fills in missing fees from the summary before navigating, so the transfer screen
                // gets a fee object. For example, a summary with amount 100 and customer fee 2
                // stores PaymentFees(100, 2). Fees that are already set are kept.
                if (viewModel.feeAmounts == null) {
                    viewModel.logger.logVerbose(MissingFeesLogMessage)
                    viewModel.feeAmounts = PaymentFees(summary.amount, summary.customerFeesAmount)
                }

                viewModel.router.navigateTo(
                    SbpTransferFragmentProvider(
                        PaymentTransfer.WalletC2cTransfer(
                            operationId = action.operationId,
                            userPhoneNumber = viewModel.recipientPhone,
                            recipientBankName = viewModel.selectedBankName,
                            recipientPhoneNumber = viewModel.recipientPhone,
                            recipientName = recipientName.orEmpty(),
                            message = viewModel.state.sbpMessage.trim(),
                            paymentSummary = summary,
                            paymentFees = viewModel.feeAmounts,
                            hideSbpLogo = viewModel.amountLocked,
                        )
                    )
                )
            }
            is PaymentAction.Fail,
            is PaymentAction.Success,
            is PaymentAction.Unknown,
            is PaymentAction.WaitForMerchantConfirmation, -> {
                // Builds the status from a force-reloaded summary instead of the summary passed to
                // this processor, and passes along the SBP details from the request.
                viewModel.router.navigateTo(
                    ConfirmationFragmentFactory(
                        params = StatusMapper.mapToStatus(
                            action = action,
                            summary = viewModel.paymentRepository.loadPaymentSummary(forceReload = true),
                            sbpPaymentDetails = actionHolder.paymentDetails,
                            hideSbpLogo = viewModel.amountLocked,
                        ),
                    )
                )
            }
            is PaymentAction.RedirectGet,
            is PaymentAction.RedirectPost,
            is PaymentAction.Register,
            is PaymentAction.Html,
            is PaymentAction.QrCode,
            is PaymentAction.DigitalCard3ds,
            is PaymentAction.WaitForClientConfirmation,
            is PaymentAction.NotParsable,
            is PaymentAction.Authorization,
            is PaymentAction.Otp,
            is PaymentAction.SenderMessageOtp,
            is PaymentAction.WithdrawalConfirmation,
            -> {
                // These action types cause no navigation here. They are only logged at debug
                // level.
                viewModel.logger.logDebug { "Unexpected action: ${action.type}" }
            }
            is PaymentAction.WaitForEmailConfirmation,
            is PaymentAction.WaitForEmailChanging,
            is PaymentAction.EmailConfirmed,
            is PaymentAction.Sbp,
            -> {
                // Email-confirmation actions and plain Sbp get the same debug-only handling as the
                // group above.
                viewModel.logger.logDebug { "Unexpected action: ${action.type}" }
            }
            is PaymentAction.Form,
            is PaymentAction.PollWaiting,
            is PaymentAction.SfApprove,
            is PaymentAction.SfMsisdn,
            is PaymentAction.Wait,
            is PaymentAction.WaitForProvider,
            -> {/* no-op */}
        }
    }

    /**
     * Message supplier passed to logVerbose when fees are filled in from the summary.
     */
    private object MissingFeesLogMessage: () -> String {
        override fun invoke(): String = "lastFees is null. Loading payment summary"
    }
}
