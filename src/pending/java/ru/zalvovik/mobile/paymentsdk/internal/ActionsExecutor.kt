package ru.zalvovik.mobile.paymentsdk.internal

internal class ActionsExecutor(
    private val paymentId: String,
    private val actions: SplashStoreFactory,
    private val store: PaymentOfferStore,
) {
    suspend fun execute() {
        // Handlers run one at a time in list order. Each one finishes suspending before the next
        // starts, and a thrown exception skips the rest.
        for (action in actions.viewStyleHandlers) {
            action.handle(
                ActionDependencies.Session(paymentId = paymentId),
                store.effectHandler
            )
        }
    }
}
