package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle

/**
 * The payment to a mobile operator's account (MOBILE_PURCHASE): the payment's purchase channels are
 * loaded and the channel choice opens
 * ([SplashStore.Label.OpenMobileWithdraw]); with no channel it cannot go on natively.
 */
internal class MobilePurchaseViewStyleHandler(
    private val paymentId: String,
    private val paymentApi: PaymentApi,
) : ViewStyleHandler() {

    override fun isApplicable(paymentSummary: PaymentSummary): Boolean =
        paymentSummary.viewStyle == ViewStyle.MOBILE_PURCHASE

    override suspend fun start(paymentScenarioInfo: PaymentScenarioInfo, actionDispatcher: ActionDispatcher) {
        val channels = paymentApi.getPurchaseChannels(paymentId).responseData?.purchaseChannels.orEmpty()
        if (channels.isEmpty()) {
            dispatchError(actionDispatcher)
            return
        }
        actionDispatcher.dispatch(
            SplashStore.Label.OpenMobileWithdraw(
                channels, paymentScenarioInfo.paymentSummary, paymentScenarioInfo.announcementsResponse,
            ),
        )
    }
}
