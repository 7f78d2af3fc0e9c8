package ru.zalvovik.mobile.paymentsdk.internal

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** The typed number (digits without the leading 7); the main button follows its validity. */
internal class PhoneChangedUpdater(
    private val phone: String,
    private val viewModel: PhoneInputViewModel,
) : (PhoneInputViewState) -> PhoneInputViewState {
    override fun invoke(state: PhoneInputViewState) =
        state.copy(phoneNumber = phone, isMainButtonEnabled = viewModel.repository.validate(phone).isValid)
}

/** The main button's request runs: the loader shows and the button waits. */
internal object MainButtonClickUpdater : (PhoneInputViewState) -> PhoneInputViewState {
    override fun invoke(state: PhoneInputViewState) =
        state.copy(isMainButtonEnabled = false, loaderViewState = LoaderViewState.Loading.create())
}

/** The request has ended (a refusal, or the code screen opens): the loader hides and the button is back. */
internal object PhoneInputErrorUpdater : (PhoneInputViewState) -> PhoneInputViewState {
    override fun invoke(state: PhoneInputViewState) =
        state.copy(isMainButtonEnabled = true, loaderViewState = LoaderViewState.Loaded)
}

internal object BackClickEvent : () -> String {
    override fun invoke() = "onBackClick"
}

internal object AnnouncementsCloseClickEvent : () -> String {
    override fun invoke() = "onAnnouncementsCloseClick"
}

internal object PaymentDetailsClickEvent : () -> String {
    override fun invoke() = "onPaymentDetailsClick"
}

internal object MainButtonClickEvent : () -> String {
    override fun invoke() = "onMainButtonClick"
}

/** A refused submit: logged, the screen freed and the refusal's dialog shown. */
internal class PhoneInputExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: PhoneInputViewModel,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.eventLogger.logException(exception) { "failed to submit the phone" }
        viewModel.updateState(PhoneInputErrorUpdater)
        viewModel.navigator.openScreen(ErrorDialogProvider(viewModel.logger.mapError(exception)))
    }
}
