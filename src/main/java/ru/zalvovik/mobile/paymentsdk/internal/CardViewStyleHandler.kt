/*
 * Decides how a card-style payment continues. isApplicable picks this handler for the CARD and
 * BOOKMAKER_REFILL_PUSH_CARD view styles. start loads the saved pockets and works out whether a
 * new card may be added. It then either reports an error through dispatchError or dispatches an
 * OpenCards label that carries the scenario, the pockets and that flag.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.MerchantType
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader

internal class CardViewStyleHandler(
    private val pocketsRepository: PocketListLoader,
    loggerFactory: LoggerFactory,
) : ViewStyleHandler() {

    private val logger = loggerFactory.createLogger("CardViewStyleHandler")

    override suspend fun start(paymentScenarioInfo: PaymentScenarioInfo, dispatcher: ActionDispatcher) {
        val response = pocketsRepository.loadPockets()
        val pockets = response.pockets
        val paymentSummary = paymentScenarioInfo.paymentSummary
        // The server's canAddCard wins when present. Only when it is null is it derived locally: a
        // REFILL method or a lottery-operator merchant gives true, anything else gives false.
        val canAddCard = response.canAddCard ?: (paymentSummary.method == PaymentMethodResponse.REFILL ||
                paymentSummary.merchantType == MerchantType.LOTTERY_OPERATOR)
        logger.logInfo { "CanAddCard = $canAddCard" }

        // An empty list alone is not an error, since the user may still add a card.
        if (pockets.isEmpty() && !canAddCard) {
            // Нет привязанных карт и добавить новую нельзя
            logger.logInfo { "No pockets from server. Open payment on Web" }
            dispatchError(dispatcher)
            return
        }

        dispatcher.dispatch(SplashStore.Label.OpenCards(paymentScenarioInfo, pockets, canAddCard))
    }

    override fun isApplicable(paymentSummary: PaymentSummary): Boolean {
        return paymentSummary.viewStyle == ViewStyle.CARD ||
                paymentSummary.viewStyle == ViewStyle.BOOKMAKER_REFILL_PUSH_CARD
    }
}
