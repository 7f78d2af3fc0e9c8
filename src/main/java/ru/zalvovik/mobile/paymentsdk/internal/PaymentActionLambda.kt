/*
 * Routes a payment action received by the SBP bank-selection case to the next screen. SbpInit
 * opens the transfer screen, built from the case's phone number, search text and summary plus a
 * recipient name taken from the action's parameters. Fail, Success, Unknown and
 * merchant-confirmation waits map to a confirmation screen. Form and waiting states do nothing,
 * and the remaining listed types are only logged at debug level.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction

internal fun SbpTransferSelectBankCase.handleAction(
    actionState: ActionRequest,
    dependencies: SbpBankInfo
) {

    logger.logInfo { "new action ${actionState.action.type}" }

    when (val action = actionState.action) {
        is PaymentAction.Form,
        is PaymentAction.Wait,
        is PaymentAction.WaitForProvider,
        is PaymentAction.PollWaiting, is PaymentAction.SfApprove, is PaymentAction.SfMsisdn -> Unit
        is PaymentAction.SbpInit -> {

            // Only the first recipientPam value is used. A missing or blank name is logged as
            // fatal, but the flow continues with an empty name.
            val recipientFromCredentials = action.params["recipientPam"]?.firstOrNull()
            if (recipientFromCredentials.isNullOrBlank()) {
                logger.logFatal { "recipient name is '$recipientFromCredentials'" }
            }

            // The recipient phone also fills userPhoneNumber, and the fees are left null.
            val sbpTransferCase: PaymentTransfer.WalletC2cTransfer = PaymentTransfer.WalletC2cTransfer(
                operationId = action.operationId,
                userPhoneNumber = recipientPhoneNumber,
                recipientBankName = dependencies.name,
                recipientPhoneNumber = recipientPhoneNumber,
                recipientName = recipientFromCredentials.orEmpty(),
                message = searchText,
                paymentSummary = paymentSummary,
                paymentFees = null,
                hideSbpLogo = false
            )
            appRouter.navigateTo(SbpTransferFragmentProvider(sbpTransferCase))
        }

        is PaymentAction.Fail,
        is PaymentAction.Success,
        is PaymentAction.Unknown,
        is PaymentAction.WaitForMerchantConfirmation -> {
            // The confirmation parameters are built from the action and summary, together with the
            // request's SBP payment details.
            val confirmationData: StatusParams = StatusMapper.mapToStatus(
                action = action,
                summary = paymentSummary,
                sbpPaymentDetails = actionState.sbpPaymentDetails,
            )
            appRouter.navigateTo(ConfirmationFragmentFactory(params = confirmationData))
        }

        is PaymentAction.QrCode,
        is PaymentAction.Authorization,
        is PaymentAction.DigitalCard3ds,
        is PaymentAction.EmailConfirmed,
        is PaymentAction.Html,
        is PaymentAction.NotParsable,
        is PaymentAction.Otp,
        is PaymentAction.RedirectGet,
        is PaymentAction.RedirectPost,
        is PaymentAction.Register,
        is PaymentAction.SenderMessageOtp,
        is PaymentAction.WaitForClientConfirmation,
        is PaymentAction.WithdrawalConfirmation,
        is PaymentAction.WaitForEmailConfirmation,
        is PaymentAction.WaitForEmailChanging,
        is PaymentAction.Sbp,
        -> {
            logger.logDebug { "Unexpected action: ${actionState.action.type}" }
        }
    }
}
