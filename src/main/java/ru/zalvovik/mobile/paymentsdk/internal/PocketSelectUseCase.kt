/*
 * Chooses the next splash label for SBP payments from the loaded pockets. start branches on the
 * payment method, and every other method does nothing. Refill always dispatches a label. Withdraw
 * dispatches an error when no pockets are loaded. isApplicable limits this handler to summaries
 * whose view style is SBP.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.SplashStore.Label
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader

internal class PocketSelectUseCase(val pocketsRepository: PocketListLoader) : ViewStyleHandler() {

    override suspend fun start(scenario: PaymentScenarioInfo, flow: ActionDispatcher) {
        when (scenario.paymentSummary.method) {
            PaymentMethodResponse.REFILL -> loadPockets(scenario, flow)
            PaymentMethodResponse.WITHDRAW -> emitPocketState(scenario, flow)
            else -> Unit
        }
    }

    suspend fun loadPockets(scenario: PaymentScenarioInfo, flow: ActionDispatcher) {
        val pockets = pocketsRepository.loadPockets().pockets

        // With no pockets, refill skips pocket selection and opens the refill payment directly.
        // Otherwise the select-pocket label carries the full list together with the payment id and
        // options.
        val label = if (pockets.isEmpty()) {
            Label.OpenSbpRefillPayment(scenario.paymentSummary, scenario.announcementsResponse)
        } else {
            Label.OpenSbpRefillSelectPocket(
                scenario.paymentId,
                pockets,
                scenario.announcementsResponse,
                scenario.options,
                scenario.paymentSummary
            )
        }

        flow.dispatch(label)
    }

    suspend fun emitPocketState(
        scenario: PaymentScenarioInfo,
        flow: ActionDispatcher
    ) {

        val pockets = pocketsRepository.loadPockets().pockets

        // An empty pocket list ends in the inherited dispatchError, and no label is sent.
        if (pockets.isEmpty()) {
            dispatchError(flow)
            return
        }

        // Exactly one pocket opens the shortened withdraw screen with that pocket passed in. Two
        // or more pockets open the full withdraw screen with the whole list.
        val label = if (pockets.size == 1) {
            Label.OpenShortenSbpWithdrawPayment(
                scenario.paymentSummary,
                scenario.announcementsResponse, pockets.first()
            )
        } else {
            Label.OpenSbpWithdrawPayment(
                pockets,
                scenario.announcementsResponse,
                scenario.paymentSummary
            )
        }

        flow.dispatch(label)
    }

    override fun isApplicable(paymentSummary: PaymentSummary): Boolean {
        return paymentSummary.viewStyle == ViewStyle.SBP
    }

}
