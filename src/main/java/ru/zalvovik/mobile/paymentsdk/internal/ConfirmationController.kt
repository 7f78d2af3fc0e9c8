package ru.zalvovik.mobile.paymentsdk.internal

/**
 * What [DispatchIntentAction] sends the confirmation store's intents through (declared nowhere in the
 * first commit): only the member it uses.
 */
internal interface ConfirmationController {
    fun dispatch(intent: PaymentActionsStore.Intent)
}
