package ru.zalvovik.mobile.paymentsdk.internal

internal class RefreshPaymentSuspend internal constructor(
    private val state: PurchaseWithdrawalViewModel,
) {

    suspend operator fun invoke() {
        // The stored session is dropped first, then the same summary is reopened.
        state.paymentRepository.removePaymentSession(state.paymentSummary.paymentId)
        state.appRouter.forward(PaymentScreenState(state.paymentSummary))
    }
}
