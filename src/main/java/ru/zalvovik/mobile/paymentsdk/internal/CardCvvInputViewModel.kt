/*
 * Builds the starting state of the card CVV screen from the payment parameters and the selected
 * pocket, and sends payment errors to an exception handler tied to this view model.
 * createInitialState works out the bank icon URL, whether the CVV field is shown, and whether the
 * funds error is shown, once. Later, onError passes failures to CardCvvInputExceptionHandler
 * together with viewModelScope's context.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse.WITHDRAW
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket.Restrictions.INSUFFICIENT_FUNDS
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket.Trait.DC
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket.Trait.SBERPAY

internal class CardCvvInputViewModel(
        val paymentId: String,
        val cardsParams: CardsParams,
        val selectedPocket: Pocket,
        val cardApiService: CardPaymentApi,
        @JvmField val appRouter: AppRouter,
        @JvmField val errorHandler: ErrorHandler,
        val cardValidator: CardValidator,
        val cybertonicaWrapper: CybertonicaWrapper,
        loggerFactory: LoggerFactory
) : BaseViewModel<CardCvvInputViewState>() {

    @JvmField val logger = loggerFactory.createLogger("CardCvvInputViewModel")

    override fun createInitialState(): CardCvvInputViewState {
        val baseUrl = cardsParams.options?.baseImageUrl
        val bankCode = selectedPocket.bin?.bankCode

        val paymentInfoViewState = PaymentInfoViewState.PaymentInfoViewStateFactory.create(
                paymentSummary = cardsParams.summary
        )

        // The CVV field is hidden whenever selectedPocket.traits.matches(DC, SBERPAY) returns
        // true. The screen opens with an empty CVV, the button disabled and no loading.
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
     * The handler gets the CoroutineExceptionHandler key and this view model. onError calls it
     * directly with viewModelScope's context, so failures raised outside a coroutine go through
     * the same handling.
     */
    private val exceptionHandler = CardCvvInputExceptionHandler(CoroutineExceptionHandler.Key, this)

    /** A refused payment: the button is usable again and the error is shown (a card gone, with the way back to the splash). */
    fun onError(throwable: Throwable) {
        exceptionHandler.handleException(viewModelScope.coroutineContext, throwable)
    }
}
