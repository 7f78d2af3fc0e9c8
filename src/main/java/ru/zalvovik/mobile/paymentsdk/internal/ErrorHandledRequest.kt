package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException
import ru.zalvovik.mobile.paymentsdk.internal.SignInStoreContract.Intent
import ru.zalvovik.mobile.paymentsdk.internal.SignInStoreContract.Label

internal suspend fun <I : Any, S : Any, L : Any> runPaymentFlow(
    eventHandler: EventHandler<I, *, S, *, L>,
    captchaRepository: CaptchaRepository,
    errorMapper: ErrorMapper,
    logger: TaggedLogger
) {
    runCatching {

        val captcha: String = captchaRepository.loadCaptcha()
        eventHandler.handleIntent(Intent.ExecuteWithCaptcha(captcha) as I)
    }.onFailure { error ->

        // Не обрабатываем и пробрасываем кейс связанный с отменой корутины
        if (error is CancellationException) {
            // Rethrowing lets cancellation propagate instead of showing an error for a cancelled
            // coroutine.
            throw error
        }

        logger.logException(error, CaptchaFlowErrorMessage)

        val errorModel: ErrorModel = errorMapper.toErrorModel(error, true)
        eventHandler.publish(Label.ShowError(errorModel) as L)
    }
}

private object CaptchaFlowErrorMessage : () -> String {
    override fun invoke(): String = "Failed captcha load, opening error"
}
