package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.SignInStoreContract as CaptchaReducer
import ru.zalvovik.mobile.paymentsdk.internal.SignInStoreContract as CaptchaStore

/**
 * The registration store's hook ([StoreModule]) for the params, with the parts [StoreModule] gives it. The captcha
 * store's contract has no intent for it (its sign-in is [SignInExecutor]'s), so it handles none.
 */
internal class ParamsIntentHandler(
    params: WithdrawalParams,
) : IntentExecutor<CaptchaStore.Intent, CaptchaStore.State, CaptchaReducer.Message, CaptchaStore.Label> {

    override suspend fun execute(
        eventHandler: EventHandler<in CaptchaStore.Intent, *, CaptchaStore.State, CaptchaReducer.Message, CaptchaStore.Label>,
        action: CaptchaStore.Intent
    ) = Unit
}
