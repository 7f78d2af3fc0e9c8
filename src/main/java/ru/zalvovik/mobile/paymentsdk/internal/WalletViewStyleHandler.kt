package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader

/**
 * The wallet scenario (view style `wallet`; its label is [SplashStore.Label.OpenWallet],
 * its screen [WalletFragment]): the payment's first pocket is the wallet, a refill or a
 * withdrawal by the payment's method ([PocketOperation]). Without a pocket the payment goes on in the web widget.
 */
internal class WalletViewStyleHandler(
    private val pocketsRepository: PocketListLoader,
) : ViewStyleHandler() {

    override fun isApplicable(paymentSummary: PaymentSummary): Boolean =
        paymentSummary.viewStyle == ViewStyle.WALLET

    override suspend fun start(paymentScenarioInfo: PaymentScenarioInfo, actionDispatcher: ActionDispatcher) {
        val pocket = pocketsRepository.loadPockets().pockets.firstOrNull()
        if (pocket == null) {
            dispatchError(actionDispatcher)
            return
        }
        val operation = when (paymentScenarioInfo.paymentSummary.method) {
            PaymentMethodResponse.REFILL -> PocketOperation.Refill(paymentScenarioInfo, pocket, authToken = null)
            PaymentMethodResponse.WITHDRAW -> PocketOperation.Withdraw(paymentScenarioInfo, pocket)
        }
        actionDispatcher.dispatch(SplashStore.Label.OpenWallet(operation))
    }
}
