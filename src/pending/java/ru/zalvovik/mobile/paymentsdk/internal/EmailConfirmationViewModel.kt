package ru.zalvovik.mobile.paymentsdk.internal

internal class EmailConfirmationViewModel(
    private val email: String,
    private val emailConfirmationRepository: EmailConfirmationRepository,
    private val appRouter: AppRouter,
    private val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory
) : BaseViewModel2() {

    private val logger = loggerFactory.createLogger("EmailConfirmationViewModel")

    override val initialState: ViewState
        get() = ViewState(email, false)

}
