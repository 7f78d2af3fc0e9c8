package ru.zalvovik.mobile.paymentsdk.internal

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

internal class EditEmailViewModel(
    private val initialEmail: String,
    private val appRouter: AppRouter,
    private val errorHandler: ErrorMapper,
    private val emailConfirmationRepository: EmailConfirmationRepository,
    val emailValidator: EmailValidator,
    loggerFactory: LoggerFactory
) : BaseViewModel<InputState>() {

    val logger = loggerFactory.createLogger("EditEmailViewModel")

    /** The SDK's router, under the name [AuthExceptionHandler] uses. */
    val router: AppRouter get() = appRouter

    /**
     * Validity comes only from the initial email. A prefilled invalid value shows its error at
     * once, and showError is always the opposite of isValid.
     */
    override fun createInitialState(): InputState {
        return InputState(
            value = initialEmail,
            loading = false,
            isValid = emailValidator.isValidEmail(initialEmail),
            showError = emailValidator.isValidEmail(initialEmail).not()
        )
    }

    /** The address typed: its validity (the button) and its error follow it, as for the first address. */
    fun onEmailChanged(email: String) {
        if (email == state.value) return
        updateState(SearchStateUpdateLambda(email, this))
    }

    /** The clear icon empties the field. */
    fun onResetEmailClick() = onEmailChanged("")

    fun onBackPressed() = appRouter.back()

    /**
     * The code goes by e-mail to the new address (the change's grant token goes with it); its code
     * screen confirms the new address, as the splash opens it for this step. A failure goes to
     * [AuthExceptionHandler]: an expired or invalid token starts the splash over, any other error
     * shows in its dialog and ends the progress ([EditEmailAction.DISMISS]).
     */
    fun confirmEmail() {
        val email = state.value
        updateState { it.copy(loading = true) }
        viewModelScope.launch(AuthExceptionHandler(CoroutineExceptionHandler.Key, this)) {
            val response = emailConfirmationRepository.sendEmailCode(email)
            updateState { it.copy(loading = false) }
            appRouter.replaceScreen(
                SmsCodeScreen(SmsCodeParams("", response, SmsCodeCase.ConfirmEmail(true, email, email))),
            )
        }
    }

    /** The screen's actions that [AuthExceptionHandler] sends: DISMISS ends the progress. */
    fun dispatch(action: EditEmailAction) {
        when (action) {
            EditEmailAction.DISMISS -> updateState { it.copy(loading = false) }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
