package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle

/**
 * The payment from the customer's mobile account (MOBILE_INPUT): the form for the phone opens
 * ([SplashStore.Label.OpenMobile]).
 */
internal class MobileInputViewStyleHandler : ViewStyleHandler() {

    override fun isApplicable(paymentSummary: PaymentSummary): Boolean =
        paymentSummary.viewStyle == ViewStyle.MOBILE_INPUT

    override suspend fun start(paymentScenarioInfo: PaymentScenarioInfo, actionDispatcher: ActionDispatcher) {
        actionDispatcher.dispatch(SplashStore.Label.OpenMobile(paymentScenarioInfo))
    }
}
