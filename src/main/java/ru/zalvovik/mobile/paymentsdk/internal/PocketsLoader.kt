/*
 * Chooses the pockets to dispatch OpenYm with, based on the payment method in the summary.
 * isApplicable limits it to summaries whose view style is YM. start then opens at once with no
 * pockets, or loads and filters pockets first, or dispatches nothing for any other method.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader

internal class PocketsLoader(private val pocketsRepository: PocketListLoader) : ViewStyleHandler() {

    override suspend fun start(
        scenarioInfo: PaymentScenarioInfo,
        dispatcher: ActionDispatcher
    ) {
        // Branches follow the declaration order of the method's constants
        when (scenarioInfo.paymentSummary.method.ordinal) {
            // First constant: opens with an empty list and never calls the repository.
            0 -> {
                dispatcher.dispatch(
                    SplashStore.Label.OpenYm(
                        paymentScenarioInfo = scenarioInfo,
                        pockets = emptyList(),
                    )
                )
            }

            // Second constant: loads pockets first; any exception from loadPockets propagates out
            // of start.
            1 -> {
                emitPockets(scenarioInfo, dispatcher)
            }

            else -> Unit
        }
    }

    override fun isApplicable(paymentSummary: PaymentSummary): Boolean {
        return paymentSummary.viewStyle == ViewStyle.YM
    }

    private suspend fun emitPockets(scenarioInfo: PaymentScenarioInfo, dispatcher: ActionDispatcher) {
        val pockets = pocketsRepository.loadPockets().pockets.filter { pocket ->
            !pocket.pocketCode.isNullOrBlank()
        }
        // Pockets with null or blank codes are dropped first, so a list of two pockets with blank
        // codes ends in dispatchError, not an empty OpenYm.
        if (pockets.isEmpty()) {
            dispatchError(dispatcher)
        } else {
            dispatcher.dispatch(
                SplashStore.Label.OpenYm(
                    paymentScenarioInfo = scenarioInfo,
                    pockets = pockets
                )
            )
        }
    }
}
