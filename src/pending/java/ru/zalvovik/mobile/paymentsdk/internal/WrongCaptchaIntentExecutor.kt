package ru.zalvovik.mobile.paymentsdk.internal

internal class WrongCaptchaIntentExecutor(
    private val captchaDownloader: CaptchaRepository,
    private val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory
) : ActionExecutor<CaptchaStore.Intent, CaptchaStore.State, CaptchaReducer.Message, CaptchaStore.Label> {

    private val logger = loggerFactory.createLogger("WrongCaptchaEnteredIntentExecutor")

    override suspend fun execute(
        scope: ExecutorScope<CaptchaStore.Intent, *, CaptchaStore.State, CaptchaReducer.Message, CaptchaStore.Label>,
        action: CaptchaStore.Intent
    ) {
        // Any other intent is ignored. A wrong captcha reruns the whole payment flow with this
        // executor's downloader, error mapper and logger.
        if (action is CaptchaStore.Intent.WrongCaptchaEntered) {
            PaymentExecutor.runPaymentFlow(
                scope,
                captchaDownloader,
                errorHandler,
                logger
            )
        }
    }
}
