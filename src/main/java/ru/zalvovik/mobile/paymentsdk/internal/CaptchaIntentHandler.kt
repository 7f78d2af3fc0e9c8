/*
 * Turns two sign-in intents straight into reducer messages, with no network call and no label: the
 * typed captcha text, and a captcha handed in with ExecuteWithCaptcha.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.SignInStoreContract as CaptchaReducer
import ru.zalvovik.mobile.paymentsdk.internal.SignInStoreContract as CaptchaStore

/** The registration store's hook ([StoreModule]) for the captcha's typed text and a loaded captcha to show. */
internal class CaptchaIntentHandler :
    IntentExecutor<CaptchaStore.Intent, CaptchaStore.State, CaptchaReducer.Message, CaptchaStore.Label> {

    override suspend fun execute(
        eventHandler: EventHandler<in CaptchaStore.Intent, *, CaptchaStore.State, CaptchaReducer.Message, CaptchaStore.Label>,
        action: CaptchaStore.Intent
    ) {
        // ExecuteWithCaptcha is dispatched as CaptchaLoaded carrying the intent's captcha; any
        // other intent falls to else and nothing is dispatched.
        when (action) {
            is CaptchaStore.Intent.CaptchaTextChanged -> eventHandler.dispatch(CaptchaReducer.Message.CaptchaTextChanged(action.text))
            is CaptchaStore.Intent.ExecuteWithCaptcha -> eventHandler.dispatch(CaptchaReducer.Message.CaptchaLoaded(action.captcha))
            else -> Unit
        }
    }
}
