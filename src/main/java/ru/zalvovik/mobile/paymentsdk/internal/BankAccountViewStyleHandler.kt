/*
 * Handles bank-account withdrawals. isApplicable accepts a summary only when its view style is
 * BANK_ACCOUNT and its method is WITHDRAW. start loads the pockets once, then either opens the
 * bank account screen or dispatches an error.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader

/** Handles [ViewStyle.BANK_ACCOUNT] withdrawals: loads the pockets and opens the bank account screen. */
internal class BankAccountViewStyleHandler(
    private val pocketsRepository: PocketListLoader,
    loggerFactory: LoggerFactory
) : ViewStyleHandler() {
    init {
        loggerFactory.createLogger("BankAccountViewStyleHandler")
    }

    override suspend fun start(scenarioInfo: PaymentScenarioInfo, dispatch: ActionDispatcher) {
        val (pockets, isDefaultPocketDisabled, cardPurseAvailable) = pocketsRepository.loadPockets()
        // Falls back to true when the response leaves both flags unset
        val isNeedShowCreatePocketButton = cardPurseAvailable ?: isDefaultPocketDisabled ?: true
        // An error is sent only when there are no pockets and the create button is hidden.
        // cardPurseAvailable wins over isDefaultPocketDisabled. For example, cardPurseAvailable =
        // false with an empty list dispatches the error. cardPurseAvailable = null with
        // isDefaultPocketDisabled = false also gives false. Both null gives true, which opens the
        // screen with an empty list.
        if (!isNeedShowCreatePocketButton && pockets.isEmpty()) {
            dispatchError(dispatch)
        } else {
            dispatch.dispatch(
                SplashStore.Label.OpenBankAccount(
                    paymentScenarioInfo = scenarioInfo,
                    pockets = pockets,
                    canAddNewBankAccount = isNeedShowCreatePocketButton
                )
            )
        }
    }

    override fun isApplicable(paymentSummary: PaymentSummary) =
        paymentSummary.viewStyle == ViewStyle.BANK_ACCOUNT &&
            paymentSummary.method == PaymentMethodResponse.WITHDRAW
}
