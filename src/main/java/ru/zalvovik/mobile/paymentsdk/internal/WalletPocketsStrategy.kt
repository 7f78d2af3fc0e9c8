/*
 * Handles the WALLET_PURCHASE_WITHDRAWAL view style during the splash flow. Start loads the user's
 * pockets and either reports an error or opens the withdrawal screen for a pocket.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader

internal class WalletPocketsStrategy(
    private val pocketsRepository: PocketListLoader,
) : ViewStyleHandler() {

    override fun isApplicable(paymentSummary: PaymentSummary): Boolean {
        return paymentSummary.viewStyle == ViewStyle.WALLET_PURCHASE_WITHDRAWAL
    }

    override suspend fun start(
        scenarioInfo: PaymentScenarioInfo,
        actionDispatcher: ActionDispatcher,
    ) {
        // Loaded on each start and not cached here.
        val wallets = pocketsRepository.loadPockets().pockets

        // With no pockets the flow dispatches an error instead of opening the screen.
        if (wallets.isEmpty()) {
            dispatchError(actionDispatcher)
        } else {
            // Only the first pocket in the loaded order is used. With three pockets, the other two
            // are ignored.
            actionDispatcher.dispatch(
                SplashStore.Label.OpenWalletPurchaseWithdrawal(wallets.first())
            )
        }

    }

}
