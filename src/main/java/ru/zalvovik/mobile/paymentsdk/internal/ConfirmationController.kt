package ru.zalvovik.mobile.paymentsdk.internal

/**
 * What [DispatchIntentAction] sends the confirmation store's intents through: only the member it
 * uses.
 */
internal interface ConfirmationController {
    fun dispatch(intent: PaymentActionsStore.Intent)
}
