/*
 * Drops the session for the current payment id, then forwards to a new payment screen with the
 * same summary.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class RefreshPaymentSuspend internal constructor(
    private val state: TransitPurchaseWithdrawalViewModel,
) {

    suspend operator fun invoke() {
        state.paymentRepository.removePaymentSession(state.paymentRepository.paymentId)
        state.appRouter.forwardTo(PaymentScreenState(state.paymentSummary))
    }
}
