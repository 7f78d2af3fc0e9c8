package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Passes a new pocket selection view state to the owner's router.
 */
internal class ReportEventAction(
    private val owner: SbpRefillSelectPocketViewModel,
) {
    suspend fun execute() {
        // Uses the payment summary as it is when execute runs.
        val cardList = PaymentScreenState(
            paymentSummary = owner.paymentSummary,
        )
        owner.appRouter.navigateTo(cardList)
    }
}
