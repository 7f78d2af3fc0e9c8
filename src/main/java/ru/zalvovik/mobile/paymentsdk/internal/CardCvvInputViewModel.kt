package ru.zalvovik.mobile.paymentsdk.internal

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse.WITHDRAW
import ru.zalvovik.mobile.paymentsdk.internal.feature.cards.data.SavedCardRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket.Restrictions.INSUFFICIENT_FUNDS
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket.Trait.DC
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket.Trait.SBERPAY

internal class CardCvvInputViewModel(
        private val paymentId: String,
        val cardsParams: CardsParams,
        private val selectedPocket: Pocket,
        private val cardApiService: PaymentApi2,
        @JvmField val appRouter: AppRouter,
        @JvmField val errorHandler: ErrorHandler,
        val cardValidator: CardValidator,
        private val cybertonicaWrapper: CybertonicaWrapper,
        loggerFactory: LoggerFactory
) : BaseViewModel<CardCvvInputViewState>() {

    @JvmField val logger = loggerFactory.createLogger("CardCvvInputViewModel")

    override fun createInitialState(): CardCvvInputViewState {
        val baseUrl = cardsParams.options?.baseImageUrl
        val bankCode = selectedPocket.bin?.bankCode

        val paymentInfoViewState = PaymentInfoViewState.PaymentInfoViewStateFactory.create(
                paymentSummary = cardsParams.summary
        )

        return CardCvvInputViewState(
                paymentInfoViewState = paymentInfoViewState,
                cardNumber = selectedPocket.pocketName,
                bankIconUrl = if (baseUrl != null && bankCode != null) {
                    if (bankCode == "sberpay") {
                        "$baseUrl/payment-services/$bankCode@3x.png"
                    } else {
                        "$baseUrl/banks/$bankCode@3x.png"
                    }
                } else {
                    null
                },
                cvv = "",
                showCvvInput = !(selectedPocket.traits.matches(DC, SBERPAY)),
                isMainButtonEnabled = false,
                isLoading = false,
                showNotEnoughMoneyError = !(cardsParams.summary.method == WITHDRAW ||
                        !(INSUFFICIENT_FUNDS in selectedPocket.restrictions))
        )
    }


    /**
     * Starts the payment by the chosen card with the typed CVV (and the anti-fraud token), then
     * shows the payment's screen; a refusal throws and the screen stays.
     */
    suspend fun addSavedCard() {
        cardApiService.startSavedCardPayment(
            paymentId = paymentId,
            request = SavedCardRequest(
                cardId = selectedPocket.pocketCode,
                pocketCode = selectedPocket.pocketCode.orEmpty(),
                cvv = state.cvv.trim(),
                anonymousToken = cybertonicaWrapper.fetchToken(),
            ),
        )
        appRouter.navigateTo(PaymentScreenState(cardsParams.summary))
    }

    private val exceptionHandler = StoreExceptionHandler2(CoroutineExceptionHandler.Key, this)

    /** A refused payment: the button is usable again and the error is shown (a card gone, with the way back to the splash). */
    fun onError(throwable: Throwable) {
        exceptionHandler.handleException(viewModelScope.coroutineContext, throwable)
    }
}
