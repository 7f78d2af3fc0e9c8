/*
 * Handles payment summaries in either SBP wallet withdrawal C2C view style. When started, it
 * dispatches a label that opens the SBP transfer for the configured recipient phone number,
 * together with the summary, announcements and recipient message. If no phone number is
 * configured, it logs a debug message and dispatches an error.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle

internal class SbpWithdrawalC2cViewStyleHandler(loggerFactory: LoggerFactory) : ViewStyleHandler() {

    private val logger = loggerFactory.createLogger("SbpWithdrawalC2cViewStyleHandler")

    override fun isApplicable(paymentSummary: PaymentSummary): Boolean {
        val viewStyle = paymentSummary.viewStyle
        return viewStyle == ViewStyle.SBP_WALLET_WITHDRAWAL_C2C || viewStyle == ViewStyle.SBP_WALLET_WITHDRAWAL_C2C_OLD
    }

    override suspend fun start(info: PaymentScenarioInfo, dispatcher: ActionDispatcher) {
        info.config.sbpC2cTransferRecipientPhoneNumber
            ?.let {
                val label = SplashStore.Label.OpenSbpTransfer(
                    recipientPhoneNumber = it,
                    paymentSummary = info.paymentSummary,
                    announcementsResponse = info.announcementsResponse,
                    recipientMessage = info.config.recipientMessage,
                    isOldScenario = info.paymentSummary.viewStyle == ViewStyle.SBP_WALLET_WITHDRAWAL_C2C_OLD
                )
                dispatcher.dispatch(label)
            } ?: run {
            logger.logDebug(SbpC2cMissingRecipientMessage)
            dispatchError(dispatcher)
        }
    }
}
