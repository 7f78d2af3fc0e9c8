package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.emailconfirmation.data.EmailConfirmationRequest

internal class EmailConfirmationViewModel(
    private val email: String,
    private val emailConfirmationRepository: EmailConfirmationRepository,
    val router: AppRouter,
    private val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory
) : BaseViewModel2<EmailConfirmationViewState>() {

    val logger = loggerFactory.createLogger("EmailConfirmationViewModel")

    override fun createInitialState(): EmailConfirmationViewState = EmailConfirmationViewState(email, false)

    /**
     * The confirmation e-mail goes again to the same address; the screen stays, showing progress
     * while the request runs.
     */
    suspend fun resendConfirmationEmail() {
        updateState { it.copy(isLoading = true) }
        emailConfirmationRepository.sendEmailCode()
        updateState { it.copy(isLoading = false) }
    }

    /**
     * Another address: the confirmation of this one is cancelled (the server's `cancel` step) and
     * the splash follows the payment's next step, where the change is authorised by SMS.
     */
    suspend fun changeEmail() {
        updateState { it.copy(isLoading = true) }
        emailConfirmationRepository.run { serviceApi.confirmEmail(paymentId, EmailConfirmationRequest(step = "cancel"), null) }
        router.replaceScreen(ConfirmationFragmentFactory2(SplashParams(RestartCase.Manual)))
    }

    /** A failed request ends the progress; the error is logged with the message it maps to. */
    fun handleError(throwable: Throwable) {
        val error = errorHandler.mapError(throwable)
        logger.logException(throwable) { "E-mail confirmation failed: ${error.errorCode ?: error.message}" }
        updateState { it.copy(isLoading = false) }
    }
}
