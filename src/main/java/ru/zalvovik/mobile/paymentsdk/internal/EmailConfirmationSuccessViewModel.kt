package ru.zalvovik.mobile.paymentsdk.internal

internal class EmailConfirmationSuccessViewModel(
    private val emailConfirmationRepository: EmailConfirmationRepository,
    @JvmField val errorHandler: ErrorMapper,
    @JvmField val appRouter: AppRouter,
    loggerFactory: LoggerFactory,
) : BaseViewModel2<EmailConfirmationViewState2>() {

    private val logger = loggerFactory.createLogger("EmailConfirmationSuccessViewModel")

    override fun createInitialState(): EmailConfirmationViewState2 {
        // The state starts with false as its only argument; nothing in this class changes it
        // afterwards.
        return EmailConfirmationViewState2(false)
    }

    /**
     * The address is confirmed and the payment goes on: the button shows progress while the splash
     * takes over and reads the payment's next step.
     */
    fun onMainButtonClick() {
        updateState { EmailConfirmationViewState2(true) }
        appRouter.replaceScreen(SplashFragmentProvider(SplashParams(RestartCase.Manual)))
    }

    companion object {
        val defaultFlag = 0
    }
}
