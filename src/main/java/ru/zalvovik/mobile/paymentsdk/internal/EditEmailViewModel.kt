package ru.zalvovik.mobile.paymentsdk.internal

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

internal class EditEmailViewModel(
    private val initialEmail: String,
    private val appRouter: AppRouter,
    private val errorHandler: ErrorMapper,
    private val emailConfirmationRepository: EmailConfirmationRepository,
    private val emailValidator: EmailValidator,
    loggerFactory: LoggerFactory
) : BaseViewModel<InputState>() {

    private val logger = loggerFactory.createLogger("EditEmailViewModel")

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
        val isValid = emailValidator.isValidEmail(email)
        updateState { it.copy(value = email, isValid = isValid, showError = !isValid) }
    }

    /** The clear icon empties the field. */
    fun onResetEmailClick() = onEmailChanged("")

    fun onBackPressed() = appRouter.back()

    /**
     * The code goes by e-mail to the new address (the change's grant token goes with it); its code
     * screen confirms the new address, as the splash opens it for this step. A refused address ends
     * the progress and shows the backend's message.
     */
    fun confirmEmail() {
        val email = state.value
        updateState { it.copy(loading = true) }
        viewModelScope.launch {
            runCatching { emailConfirmationRepository.sendEmailCode(email) }
                .onSuccess { response ->
                    updateState { it.copy(loading = false) }
                    appRouter.replaceScreen(
                        SmsCodeScreen(SmsCodeParams("", response, SmsCodeCase.ConfirmEmail(true, email, email))),
                    )
                }
                .onFailure { error ->
                    if (error is CancellationException) throw error
                    logger.logException(error) { "E-mail change failed" }
                    updateState { it.copy(loading = false) }
                    appRouter.openScreen(ErrorDialogProvider(errorHandler.mapError(error).copy(behavior = DialogAction.DISMISS_DIALOG)))
                }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
