package ru.zalvovik.mobile.paymentsdk.internal

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import ru.zalvovik.mobile.paymentsdk.internal.feature.emailconfirmation.data.EmailConfirmationRequest

internal class EmailConfirmationViewModel(
    private val email: String,
    private val emailConfirmationRepository: EmailConfirmationRepository,
    @JvmField val router: AppRouter,
    @JvmField val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory
) : BaseViewModel<EmailConfirmationViewState>() {

    @JvmField val logger = loggerFactory.createLogger("EmailConfirmationViewModel")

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
        router.replaceScreen(SplashFragmentProvider(SplashParams(RestartCase.Manual)))
    }

    private val exceptionHandler = EmailFlowExceptionHandler(CoroutineExceptionHandler.Key, this)

    /** A failed request is logged, its error shown in a dialog, and the progress ends. */
    fun handleError(throwable: Throwable) {
        exceptionHandler.handleException(viewModelScope.coroutineContext, throwable)
    }
}
