package ru.zalvovik.mobile.paymentsdk.internal

internal class EmailConfirmationSuccessViewModel(
    private val emailConfirmationRepository: EmailConfirmationRepository,
    private val errorHandler: ErrorMapper,
    private val appRouter: AppRouter,
    loggerFactory: LoggerFactory,
) : BaseViewModel2() {

    private val logger = loggerFactory.createLogger("EmailConfirmationSuccessViewModel")

    override fun createInitialState(): EmailConfirmationViewState2 {
        // The state starts with false as its only argument; nothing in this class changes it
        // afterwards.
        return EmailConfirmationViewState2(false)
    }

    companion object {
        val defaultFlag = 0
    }
}
