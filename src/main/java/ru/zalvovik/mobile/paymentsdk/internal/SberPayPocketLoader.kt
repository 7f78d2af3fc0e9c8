/*
 * Handles a payment summary shown in SberPay style for a refill. It loads pockets from the
 * repository and dispatches a label that opens the SberPay screen.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader

internal class SberPayPocketLoader(
    private val pocketsRepository: PocketListLoader
) : ViewStyleHandler() {

    /**
     * Both conditions must hold, so a SberPay-style summary with any other method is not
     * applicable here.
     */
    override fun isApplicable(
        paymentSummary: PaymentSummary
    ) = paymentSummary.viewStyle == ViewStyle.SBERPAY && paymentSummary.method == PaymentMethodResponse.REFILL

    override suspend fun start(
        scenario: PaymentScenarioInfo,
        callback: ActionDispatcher
    ) {
        val pockets = pocketsRepository.loadPockets().pockets
        // Whether the SberPay SDK is used comes from the scenario's config, not from the summary.
        val isSberPayEnabled = scenario.config.sberPay.isEnabled
        // Only the first pocket is used. An empty list gives a null pocket, and the label is still
        // dispatched.
        val pocket = pockets.firstOrNull()
        callback.dispatch(
            SplashStore.Label.OpenSberPay(
                pocket = pocket,
                paymentScenarioInfo = scenario,
                withSberPaySdk = isSberPayEnabled
            )
        )
    }
}
