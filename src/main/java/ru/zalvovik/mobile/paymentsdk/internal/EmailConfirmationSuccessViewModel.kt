package ru.zalvovik.mobile.paymentsdk.internal

internal class EmailConfirmationSuccessViewModel(
    private val emailConfirmationRepository: EmailConfirmationRepository,
    @JvmField val errorHandler: ErrorMapper,
    @JvmField val appRouter: AppRouter,
    loggerFactory: LoggerFactory,
) : BaseViewModel<EmailConfirmationSuccessViewState>() {

    private val logger = loggerFactory.createLogger("EmailConfirmationSuccessViewModel")

    override fun createInitialState(): EmailConfirmationSuccessViewState {
        // The state starts with false as its only argument; nothing in this class changes it
        // afterwards.
        return EmailConfirmationSuccessViewState(false)
    }

    /**
     * The address is confirmed and the payment goes on: the button shows progress while the splash
     * takes over and reads the payment's next step.
     */
    fun onMainButtonClick() {
        updateState { EmailConfirmationSuccessViewState(true) }
        appRouter.replaceScreen(SplashFragmentProvider(SplashParams(RestartCase.Manual)))
    }

    companion object {
        val defaultFlag = 0
    }
}
