package ru.zalvovik.mobile.paymentsdk.internal

/**
 * A hook of the bank-account confirmation's store ([PaymentStoreFactory]), known only by its constructor (a
 * logger factory): none of the contract's intents is left for it (the details link, the button and the close
 * have theirs), so it handles none.
 */
internal class ErrorFeature(
    loggerFactory: LoggerFactory,
) : IntentExecutor<PaymentActionsStore.Intent, PaymentActionsStore.State, BankAccountInfoFactory.Result, PaymentActionsStore.Label> {

    override suspend fun execute(
        eventHandler: EventHandler<in PaymentActionsStore.Intent, *, PaymentActionsStore.State, BankAccountInfoFactory.Result, PaymentActionsStore.Label>,
        action: PaymentActionsStore.Intent
    ) = Unit
}
