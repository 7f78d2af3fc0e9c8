/*
 * Handles the remove-card action of the bank account store. It logs the click as a warning, then
 * publishes an effect that asks for the action's account to be removed.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountEffect
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountAction as PaymentFormAction
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountViewState as PaymentFormModel

internal class OnRemoveAccountClickIntentExecutor(
    loggerFactory: LoggerFactory
) : ActionReducer<PaymentFormAction, PaymentFormModel, BankAccountStoreFactory.Result, BankAccountEffect> {

    /**
     * One logger is created per executor, with a fixed tag.
     */
    private val logger = loggerFactory.createLogger("OnRemoveAccountClickIntentExecutor")

    override suspend fun executeSuspend(
        action: PaymentFormAction,
        scope: EventHandler<in PaymentFormAction, *, PaymentFormModel, BankAccountStoreFactory.Result, BankAccountEffect>
    ) {
        // Every other action is ignored, with no log entry and no effect.
        if (action is PaymentFormAction.RemoveCardAction) {
            logger.logWarning(RemoveCardClickLog(action))
            // The account carried by the action is passed on unchanged to the effect.
            scope.publish(BankAccountEffect.RemoveAccount(action.account))
        }
    }
}
