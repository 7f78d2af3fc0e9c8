/*
 * A registration-store hook that turns the Cancel intent into the Cancelled label and leaves
 * navigation to whatever observes labels. Both import aliases name the same contract.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.SignInStoreContract as CaptchaReducer
import ru.zalvovik.mobile.paymentsdk.internal.SignInStoreContract as CaptchaStore

/** The registration store's hook ([StoreModule]) for leaving: the store's label says so. */
internal class NavigationIntentHandler :
    IntentExecutor<CaptchaStore.Intent, CaptchaStore.State, CaptchaReducer.Message, CaptchaStore.Label> {

    override suspend fun execute(
        eventHandler: EventHandler<in CaptchaStore.Intent, *, CaptchaStore.State, CaptchaReducer.Message, CaptchaStore.Label>,
        action: CaptchaStore.Intent
    ) {
        // Any other intent is ignored here and publishes nothing.
        if (action is CaptchaStore.Intent.Cancel) {
            eventHandler.publish(CaptchaStore.Label.Cancelled)
        }
    }
}
