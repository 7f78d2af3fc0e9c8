/*
 * Handles the SBP white-label withdrawal view style: it claims summaries with that style and, when
 * started, picks a pocket and tells the splash store to open the withdrawal screen with the
 * scenario's summary, announcements and a default recipient message. Without any pocket it logs
 * and dispatches an error instead.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader

internal class SbpWithdrawalC2cStyleHandler  (
    private val pocketsRepository: PocketListLoader,
    private val context: Context,
    loggerFactory: LoggerFactory,
) : ViewStyleHandler() {

    private val logger: TaggedLogger = loggerFactory.createLogger("SbpWhiteLabelWithdrawalC2cViewStyleHandler")

    override fun isApplicable(paymentSummary: PaymentSummary): Boolean {
        return paymentSummary.viewStyle == ViewStyle.SBP_WHITE_LABEL_WITHDRAWAL
    }

    override suspend fun start(scenario: PaymentScenarioInfo, dispatcher: ActionDispatcher) {
        val pockets = pocketsRepository.loadPockets().pockets
        // An empty pocket list ends start here, so no open label is dispatched.
        if (pockets.isEmpty()) {
            logger.logDebug(NoPocketErrorMessage)
            dispatchError(dispatcher)
            return
        }
        // When several pockets load, the first one is used.
        val pocket = pockets.first()
        val paymentSummary = scenario.paymentSummary
        val announcementsResponse = scenario.announcementsResponse
        // The recipient message defaults to a localized string resource.
        val defaultSmsMessage = context.getString(
            R.string.cp_default_transfer_message
        )
        dispatcher.dispatch(
            SplashStore.Label.OpenSbpWhiteLabelWithdrawalC2c(
                pocket = pocket,
                paymentSummary = paymentSummary,
                announcementsResponse = announcementsResponse,
                recipientMessage = defaultSmsMessage,
            )
        )
    }
}
