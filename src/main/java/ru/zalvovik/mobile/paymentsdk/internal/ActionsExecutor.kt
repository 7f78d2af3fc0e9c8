/*
 * Runs each view-style handler held by the factory in turn, handing every one the payment result,
 * which may be null, and the store's action handler.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.jalnovio.mirpay.sdk.data.model.payment.PaymentResult

internal class ActionsExecutor(
    private val paymentResult: PaymentResult?,
    private val popFlowStack: SplashStoreFactory,
    private val store: PaymentOfferStore,
) {
    suspend fun execute() {
        for (action in popFlowStack.viewStyleHandlers) {
            action.handle(
                paymentResult,
                PaymentOfferStore.getActionHandler(store)
            )
        }
    }
}
