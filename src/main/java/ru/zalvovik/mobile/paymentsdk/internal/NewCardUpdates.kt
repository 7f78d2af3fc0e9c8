package ru.zalvovik.mobile.paymentsdk.internal

import android.view.View
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import ru.zalvovik.mobile.common.validator.CpCardValidator
import ru.zalvovik.mobile.paymentsdk.R

/** The card number's digits, without the spaces and other characters of the typed text. */
internal fun normalizeCardNumber(text: String): String = CardNumbers.stripNonDigits(text)

/** The typed card number; an earlier error goes once the [digits] make a valid number. */
internal class CardNumberUpdate(
    private val text: String,
    private val viewModel: NewCardViewModel,
    private val digits: String,
) : (NewCardViewState) -> NewCardViewState {
    override fun invoke(state: NewCardViewState): NewCardViewState = state.copy(
        cardNumber = text,
        cardNumberError = if (CpCardValidator.validateCardNumber(digits)) R.string.cp_empty else state.cardNumberError,
    )
}

/** The card number is not valid. */
internal object CardNumberErrorUpdate : (NewCardViewState) -> NewCardViewState {
    override fun invoke(state: NewCardViewState): NewCardViewState = state.copy(cardNumberError = R.string.cp_card_number_error)
}

/** The typed expiry; an earlier error goes once month and year are valid. */
internal class ExpirationDateUpdate(
    private val month: String,
    private val year: String,
    private val viewModel: NewCardViewModel,
    private val checkExpirationDate: Boolean,
) : (NewCardViewState) -> NewCardViewState {
    override fun invoke(state: NewCardViewState): NewCardViewState = state.copy(
        expirationMonth = month,
        expirationYear = year,
        cardExpirationDateError = if (viewModel.cardValidator.isValidExpiry(checkExpirationDate, month, year)) {
            R.string.cp_empty
        } else {
            state.cardExpirationDateError
        },
    )
}

/** The typed CVV; an earlier error goes once it is valid. */
internal class CvvUpdate(private val text: String) : (NewCardViewState) -> NewCardViewState {
    override fun invoke(state: NewCardViewState): NewCardViewState = state.copy(
        cardCvv = text,
        cardCvvError = if (CardValidator().isValidCvv(text)) R.string.cp_empty else state.cardCvvError,
    )
}

/** The typed card holder. */
internal class CardHolderUpdate(private val text: String) : (NewCardViewState) -> NewCardViewState {
    override fun invoke(state: NewCardViewState): NewCardViewState = state.copy(
        cardHolder = text,
        cardHolderError = if (Regex("[A-Z] [A-Z]").containsMatchIn(text)) R.string.cp_empty else state.cardHolderError,
    )
}

/** The save-card switch. */
internal class SaveCardCheckedUpdate(private val isChecked: Boolean) : (NewCardViewState) -> NewCardViewState {
    override fun invoke(state: NewCardViewState): NewCardViewState = state.copy(isSaveCardChecked = isChecked)
}

/** The main button was pressed: the payment is being started. */
internal object MainButtonClickUpdate : (NewCardViewState) -> NewCardViewState {
    override fun invoke(state: NewCardViewState): NewCardViewState = state.copy(isLoading = true)
}

/** Starts the payment by the form's card ([NewCardViewModel.newCardMainButtonHandler]). */
internal class MainButtonClickJob(private val viewModel: NewCardViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.newCardMainButtonHandler.handle(viewModel.state)
        viewModel.updateState { it.copy(isLoading = false) }
    }
}

/** A refused payment ([ChildExceptionHandler]): the form is usable again. */
internal object NewCardErrorReducer : (NewCardViewState) -> NewCardViewState {
    override fun invoke(state: NewCardViewState) = state.copy(isLoading = false)
}

/** [ErrorLoggingHandler]'s message: a failed lookup of the card's bank, which keeps no bank icon. */
internal object NewCardErrorLogMessage : () -> String {
    override fun invoke() = "Failed to look up the card's bank"
}

/** The number field's scan icon: opens the card scanner ([CardScannerLauncher]). */
internal class ScanIconClickListener(private val fragment: NewCardFragment) : View.OnClickListener {
    override fun onClick(view: View) = CardScannerLauncher(fragment).invoke()
}

internal object NavigateBackLogMessage : () -> String {
    override fun invoke(): String = "onNavigateBack"
}

internal object ExpirationDateFocusLostLogMessage : () -> String {
    override fun invoke(): String = "onExpirationDateFocusLost"
}

internal object CvvFocusLostLogMessage : () -> String {
    override fun invoke(): String = "onCvvFocusLost"
}

internal object MainButtonClickLogMessage : () -> String {
    override fun invoke(): String = "onMainButtonClick"
}
