package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse.WITHDRAW
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket.Restrictions.INSUFFICIENT_FUNDS
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket.Trait.DC
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket.Trait.SBERPAY

internal class CardCvvInputViewModel(
        private val paymentId: String,
        private val cardsParams: CardsParams,
        private val selectedPocket: Pocket,
        private val cardApiService: PaymentApi,
        private val appRouter: AppRouter,
        private val errorHandler: ErrorHandler,
        private val cardValidator: CardValidator,
        private val cybertonicaWrapper: CybertonicaWrapper,
        loggerFactory: LoggerFactory
) : BaseViewModel<CardCvvInputViewState>() {

    private val logger = loggerFactory.createLogger("CardCvvInputViewModel")

    override fun createInitialState(): CardCvvInputViewState {
        val baseUrl = cardsParams.options?.baseImageUrl
        val bankCode = selectedPocket.bin?.bankCode

        val paymentInfoViewState = PaymentSummaryState.PaymentSummaryStateFactory.create(
                summary = cardsParams.summary
        )

        return CardCvvInputViewState(
                paymentSummary = paymentInfoViewState,
                pocketName = selectedPocket.pocketName,
                logoUrl = if (baseUrl != null && bankCode != null) {
                    if (bankCode == "sberpay") {
                        "$baseUrl/payment-services/$bankCode@3x.png"
                    } else {
                        "$baseUrl/banks/$bankCode@3x.png"
                    }
                } else {
                    null
                },
                cvv = "",
                mustHaveCvv = !(selectedPocket.traits.matches(DC, SBERPAY)),
                showFolderCard = selectedPocket.traits.matches(DC, SBERPAY) ||
                        !(
                                cardsParams.summary.method != WITHDRAW &&
                                        (INSUFFICIENT_FUNDS in selectedPocket.restrictions)
                                ),
                showPayButton = false,
                cvvEnabled = !(cardsParams.summary.method == WITHDRAW ||
                        !(INSUFFICIENT_FUNDS in selectedPocket.restrictions))
        )
    }

}
