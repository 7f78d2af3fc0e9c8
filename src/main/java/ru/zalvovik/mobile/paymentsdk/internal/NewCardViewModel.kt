/*
 * Backs the screen where a user enters a new card for a refill or a withdrawal. createInitialState
 * builds the whole starting view state from the payment summary in cardsParams. The method picks
 * the title, the button text and whether the expiry and CVV inputs appear, and the merchant type
 * together with the method decides the save-card block. The init block keeps the bank icon in step
 * with bankImageLoader's state flow, and a failure there is logged and shown in an error dialog.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.MerchantType
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse

internal class NewCardViewModel(
    val cardsParams: CardsParams,
    val appRouter: AppRouter,
    val errorHandler: ErrorMapper,
    val cardValidator: CardValidator,
    val newCardMainButtonHandler: SuspendingHandler,
    val bankImageLoader: PaymentOptionsHolder,
    loggerFactory: LoggerFactory,
) : BaseViewModel<NewCardViewState>() {

    /**
     * Built on first use, so loggerFactory.logger is read only when something is first logged.
     */
    val logger by lazy { TaggedLogger("NewCardViewModel", loggerFactory.logger) }

    /** The SDK's router, under the name the screen uses. */
    val router: AppRouter get() = appRouter

    init {
        // The collection runs in viewModelScope, so it ends when the view model is cleared; the
        // handler receives anything the flow throws.
        viewModelScope.launch(ViewModelExceptionHandler()) {
            // Each emitted value replaces bankIcon in the state, and the bare collect() is what
            // drives the flow.
            bankImageLoader.state.onEach { bankCode ->
                updateState { it.copy(bankIcon = bankCode) }
            }.collect()
        }
    }

    override fun createInitialState(): NewCardViewState {
        val summary = cardsParams.summary
        // Expiry and CVV inputs show only for REFILL. The save-card block is shown and checked
        // unless the payment is a lottery-operator withdrawal: LOTTERY_OPERATOR with WITHDRAW sets
        // both to false, and LOTTERY_OPERATOR with REFILL sets both to true.
        return NewCardViewState(
            toolbarTitle = when (summary.method) {
                // With no else branch, this when compiles only while REFILL and WITHDRAW cover
                // every method value; the button title below depends on the same rule.
                PaymentMethodResponse.REFILL -> R.string.cp_title_payment
                PaymentMethodResponse.WITHDRAW -> R.string.cp_title_withdraw
            },
            paymentInfoViewState = PaymentInfoViewState.create(summary),
            cardNumber = "",
            bankIcon = ImageSource.NoImage,
            showCardExpirationInput = summary.method == PaymentMethodResponse.REFILL,
            expirationMonth = "",
            expirationYear = "",
            showCvvInput = summary.method == PaymentMethodResponse.REFILL,
            cardCvv = "",
            cardHolder = "",
            showCardHolderInput = summary.showCardholderName,
            isSaveCardChecked = !(
                    summary.merchantType == MerchantType.LOTTERY_OPERATOR &&
                            summary.method == PaymentMethodResponse.WITHDRAW
                    ),
            showSaveCardBlock = !(
                    summary.merchantType == MerchantType.LOTTERY_OPERATOR &&
                            summary.method == PaymentMethodResponse.WITHDRAW
                    ),
            cardNumberError = R.string.cp_empty,
            cardExpirationDateError = R.string.cp_empty,
            cardCvvError = R.string.cp_empty,
            cardHolderError = R.string.cp_empty,
            mainButtonTitle = when (summary.method) {
                PaymentMethodResponse.REFILL -> R.string.cp_pay
                PaymentMethodResponse.WITHDRAW -> R.string.cp_withdraw
            },
            isLoading = false,
            isMainButtonEnabled = false,
        )
    }

    private inner class ViewModelExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        /**
         * Logs the exception, then opens an error dialog built from the model that ErrorMapper
         * makes from it.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            logger.logException(exception) { "Failed to observe bank code flow" }
            appRouter.openScreen(
                ErrorDialogProvider(
                    with(ErrorMapper) { exception.toErrorModel(false) }
                )
            )
        }
    }
}
