/*
 * Both aliases point to SignInStoreContract, so the intents, state, messages and labels all come
 * from one contract.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.SignInStoreContract as CaptchaReducer
import ru.zalvovik.mobile.paymentsdk.internal.SignInStoreContract as CaptchaStore

/** The registration store's hook ([StoreModule]) for the typed code. */
internal class DefaultIntentHandler :
    IntentExecutor<CaptchaStore.Intent, CaptchaStore.State, CaptchaReducer.Message, CaptchaStore.Label> {

    override suspend fun execute(
        eventHandler: EventHandler<in CaptchaStore.Intent, *, CaptchaStore.State, CaptchaReducer.Message, CaptchaStore.Label>,
        action: CaptchaStore.Intent
    ) {
        // Only CodeChanged becomes a message, which carries the typed code on. Every other intent
        // is ignored here and sends nothing.
        if (action is CaptchaStore.Intent.CodeChanged) {
            eventHandler.dispatch(CaptchaReducer.Message.CodeChanged(action.code))
        }
    }
}
