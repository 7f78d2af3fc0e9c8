package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.PaymentFormContract.BankAccountEffect
import ru.zalvovik.mobile.paymentsdk.internal.PaymentFormContract.PaymentFormAction
import ru.zalvovik.mobile.paymentsdk.internal.PaymentFormContract.PaymentFormModel

internal class OnRemoveAccountClickIntentExecutor(
    loggerFactory: LoggerFactory
) : ActionExecutor<PaymentFormAction, PaymentFormModel, PaymentFormReducer.Message, BankAccountEffect> {

    private val logger = loggerFactory.createLogger("OnRemoveAccountClickIntentExecutor")

    override suspend fun execute(
        scope: ExecutorScope<PaymentFormAction, *, PaymentFormModel, PaymentFormReducer.Message, BankAccountEffect>,
        action: PaymentFormAction
    ) {
        // Only RemoveCardAction is handled and other actions do nothing. The click is logged
        // before the effect is published.
        if (action is PaymentFormAction.RemoveCardAction) {
            logger.logWarning(RemoveCardClickLog(action))
            // The account is not removed here. Whoever handles the RemoveAccount effect does the
            // removal.
            scope.publish(BankAccountEffect.RemoveAccount(action.account))
        }
    }
}
