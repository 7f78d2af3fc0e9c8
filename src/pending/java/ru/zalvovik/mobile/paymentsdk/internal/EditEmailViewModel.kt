package ru.zalvovik.mobile.paymentsdk.internal

internal class EditEmailViewModel(
    private val initialEmail: String,
    private val appRouter: AppRouter,
    private val errorHandler: ErrorHandlerBase,
    private val emailConfirmationRepository: EmailConfirmationRepository,
    private val emailValidator: EmailValidatorBase,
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

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
