package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader

/**
 * The bookmaker C2C withdrawal before a pocket is chosen: the customer's pockets to choose from
 * ([SplashStore.Label.OpenSbpBookmakerWithdrawalC2cSelectPocket]); with none it cannot go on natively.
 */
internal class SbpBookmakerWithdrawalC2cViewStyleHandler(private val pocketsRepository: PocketListLoader) : ViewStyleHandler() {

    override fun isApplicable(paymentSummary: PaymentSummary): Boolean =
        paymentSummary.viewStyle == ViewStyle.SBP_BOOKMAKER_WITHDRAWAL_C2C

    override suspend fun start(paymentScenarioInfo: PaymentScenarioInfo, actionDispatcher: ActionDispatcher) {
        val pockets = pocketsRepository.loadPockets().pockets
        if (pockets.isEmpty()) {
            dispatchError(actionDispatcher)
            return
        }
        actionDispatcher.dispatch(SplashStore.Label.OpenSbpBookmakerWithdrawalC2cSelectPocket(paymentScenarioInfo, pockets))
    }
}
