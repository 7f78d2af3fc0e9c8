/*
 * Reloads the captcha when the sign-in store gets a refresh intent. It passes its downloader,
 * error mapper and logger to runPaymentFlow, the same loading the wrong-captcha hook uses.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.SignInStoreContract as CaptchaReducer
import ru.zalvovik.mobile.paymentsdk.internal.SignInStoreContract as CaptchaStore

/**
 * The registration store's hook ([StoreModule]) for a captcha refresh: a new captcha is loaded as
 * [WrongCaptchaIntentExecutor] loads one ([runPaymentFlow]).
 */
internal class CaptchaIntentExecutor(
    private val captchaDownloader: CaptchaRepository,
    private val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory
) : IntentExecutor<CaptchaStore.Intent, CaptchaStore.State, CaptchaReducer.Message, CaptchaStore.Label> {

    /**
     * The tag "CaptchaIntentExecutor" marks this hook's lines in the log.
     */
    private val logger = loggerFactory.createLogger("CaptchaIntentExecutor")

    override suspend fun execute(
        eventHandler: EventHandler<in CaptchaStore.Intent, *, CaptchaStore.State, CaptchaReducer.Message, CaptchaStore.Label>,
        action: CaptchaStore.Intent
    ) {
        // Every other intent returns at once with nothing dispatched; a refresh suspends until
        // runPaymentFlow returns.
        if (action is CaptchaStore.Intent.RefreshCaptcha) {
            runPaymentFlow(eventHandler, captchaDownloader, errorHandler, logger)
        }
    }
}
