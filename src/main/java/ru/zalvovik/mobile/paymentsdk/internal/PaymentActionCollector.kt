/*
 * Sends each incoming payment action to the next screen of a bank-selection flow. It logs the
 * action type, then matches on the action. SbpInit builds a C2C wallet transfer and opens the
 * transfer screen. Terminal-status actions open a confirmation screen whose status comes from
 * StatusMapper. A group of waiting actions is ignored, and the remaining listed actions are only
 * logged at debug level. All logging and navigation go through the store given at construction.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction

internal class PaymentActionCollector(
    private val store: SbpC2cSelectBankCase,
    private val request: SbpBankInfo,
    private val sessionId: String
) {

    fun collect(actionRequest: ActionRequest) {
        val action = actionRequest.action
        store.logger.logInfo { "new action ${action.type}" }
        // Form, polling and wait-type actions map to Unit, so they neither navigate nor log beyond
        // the line above.
        when (action) {
            is PaymentAction.Form,
            is PaymentAction.PollWaiting,
            is PaymentAction.SfApprove,
            is PaymentAction.SfMsisdn,
            is PaymentAction.Wait,
            is PaymentAction.WaitForProvider -> Unit
            is PaymentAction.SbpInit -> {
                // Takes the first value under the recipientPam key, so a missing key or an empty
                // list yields null.
                val recipientName = action.params["recipientPam"]?.firstOrNull()
                // A null or blank name is logged as fatal, but navigation still proceeds and an
                // empty string is passed as the recipient name below.
                if (recipientName.isNullOrBlank()) {
                    store.logger.logFatal { "recipient name is '$recipientName'" }
                }
                store.appRouter.navigateTo(
                    SbpTransferFragmentProvider(
                        PaymentTransfer.WalletC2cTransfer(
                            operationId = action.operationId,
                            userPhoneNumber = store.pocketName,
                            recipientBankName = request.name,
                            recipientPhoneNumber = store.pocketName,
                            recipientName = recipientName ?: "",
                            message = null,
                            paymentSummary = store.paymentSummary,
                            paymentFees = null,
                            hideSbpLogo = false
                        )
                    )
                )
            }
            is PaymentAction.Fail,
            is PaymentAction.Success,
            is PaymentAction.Unknown,
            is PaymentAction.WaitForMerchantConfirmation -> {
                // Fail, Success, Unknown and merchant-confirmation actions all open the same
                // confirmation screen. The mapped status combines the action, the store's summary
                // and recipient label, and the request's payment details.
                store.appRouter.navigateTo(
                    ConfirmationFragmentFactory(
                        StatusMapper.mapToStatus(
                            action = action,
                            summary = store.paymentSummary,
                            sbpPaymentDetails = actionRequest.paymentDetails,
                            sbpPaymentTransferLabel = store.defaultRecipientMessage
                        )
                    )
                )
            }
            is PaymentAction.Html,
            is PaymentAction.RedirectGet,
            is PaymentAction.RedirectPost,
            is PaymentAction.WaitForClientConfirmation,
            is PaymentAction.Register,
            is PaymentAction.DigitalCard3ds,
            is PaymentAction.QrCode,
            is PaymentAction.NotParsable,
            is PaymentAction.SenderMessageOtp,
            is PaymentAction.Authorization,
            is PaymentAction.Otp,
            is PaymentAction.EmailConfirmed,
            is PaymentAction.WaitForEmailConfirmation,
            is PaymentAction.WaitForEmailChanging,
            is PaymentAction.WithdrawalConfirmation,
            is PaymentAction.Sbp -> {
                store.logger.logDebug { "Unexpected action: ${action.type}" }
            }
        }
    }
}
