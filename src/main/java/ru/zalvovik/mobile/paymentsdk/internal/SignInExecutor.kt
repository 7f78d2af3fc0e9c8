package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.CancellationException
import ru.zalvovik.mobile.paymentsdk.internal.ErrorMapper.Companion.toErrorModel
import ru.zalvovik.mobile.paymentsdk.internal.feature.signin.data.SignInRequest

/**
 * The sign-in store's executor: sign-in sends the phone, the code and (once demanded) the captcha's
 * text; a refusal shows its error and, when the backend demands a captcha, a new captcha (the
 * hook [WrongCaptchaIntentExecutor], in [hooks]). Cancel leaves the payment.
 */
internal class SignInExecutor(
    private val signInApi: SignInApi,
    private val captchaRepository: CaptchaRepository,
    dispatchers: DispatcherProvider,
    private val logger: TaggedLogger,
    hooks: Set<ActionExecutor<*, *, *, *>>,
) : EventHandler<SignInStoreContract.Intent, Unit, SignInStoreContract.State, SignInStoreContract.Message, SignInStoreContract.Label>(
    dispatchers,
    hooks,
    logger,
) {

    override suspend fun handleIntent(intent: SignInStoreContract.Intent, sink: EffectSink) {
        when (intent) {
            is SignInStoreContract.Intent.CodeChanged -> dispatch(SignInStoreContract.Message.CodeChanged(intent.code))
            is SignInStoreContract.Intent.CaptchaTextChanged -> dispatch(SignInStoreContract.Message.CaptchaTextChanged(intent.text))
            SignInStoreContract.Intent.RefreshCaptcha -> loadCaptcha()
            is SignInStoreContract.Intent.ExecuteWithCaptcha -> dispatch(SignInStoreContract.Message.CaptchaLoaded(intent.captcha))
            SignInStoreContract.Intent.SignIn -> signIn()
            SignInStoreContract.Intent.Cancel -> publish(SignInStoreContract.Label.Cancelled)
            SignInStoreContract.Intent.WrongCaptchaEntered -> super.handleIntent(intent, sink)
        }
    }

    private suspend fun signIn() {
        val current = state
        dispatch(SignInStoreContract.Message.Loading(true))
        try {
            signInApi.signIn(
                current.paymentId,
                SignInRequest(current.phone, current.code, current.captchaText.takeIf { current.captchaVisible }),
            )
            publish(SignInStoreContract.Label.SignedIn)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.logException(e) { "Sign-in failed" }
            publish(SignInStoreContract.Label.ShowError(e.toErrorModel(false)))
            if (e is ErrorResponseException && e.needCaptcha) handleIntent(SignInStoreContract.Intent.WrongCaptchaEntered, this)
        } finally {
            dispatch(SignInStoreContract.Message.Loading(false))
        }
    }

    /** The captcha step (a refresh): the loaded captcha comes back as an intent, a failure as its error. */
    private suspend fun loadCaptcha() = runPaymentFlow(this, captchaRepository, ErrorMapper(), logger)
}
