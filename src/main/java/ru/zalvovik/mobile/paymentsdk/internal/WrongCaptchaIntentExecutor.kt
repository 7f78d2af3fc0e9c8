/*
 * Handles the wrong-captcha intent of the sign-in store by running the payment flow again with the
 * captcha repository, the error mapper and this executor's logger.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.SignInStoreContract as CaptchaReducer
import ru.zalvovik.mobile.paymentsdk.internal.SignInStoreContract as CaptchaStore

internal class WrongCaptchaIntentExecutor(
    private val captchaDownloader: CaptchaRepository,
    private val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory
) : IntentExecutor<CaptchaStore.Intent, CaptchaStore.State, CaptchaReducer.Message, CaptchaStore.Label> {

    /**
     * One logger is created per executor, with a fixed tag.
     */
    private val logger = loggerFactory.createLogger("WrongCaptchaEnteredIntentExecutor")

    override suspend fun execute(
        scope: EventHandler<in CaptchaStore.Intent, *, CaptchaStore.State, CaptchaReducer.Message, CaptchaStore.Label>,
        action: CaptchaStore.Intent
    ) {
        // Every other intent is ignored, so nothing runs for it and nothing is published.
        if (action is CaptchaStore.Intent.WrongCaptchaEntered) {
            runPaymentFlow(
                scope,
                captchaDownloader,
                errorHandler,
                logger
            )
        }
    }
}
