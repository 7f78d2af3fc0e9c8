package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Hands the payment to the repository, then emits a label that opens the actions for this summary.
 */
class PaymentActionDispatcher(
    private val paymentRepository: PaymentSummaryRepository
) {

    suspend fun dispatchPaymentAction(
        paymentId: String,
        action: SmsCodeCase.DigitalCard3ds,
        eventHandler: EventHandler<Intent2, *, State2, Change2, Label>
    ) {
        // The repository starts the digital card payment before the actions label is emitted.
        paymentRepository.startDigitalCardPayment(paymentId)
        val paymentLabel = Label.OpenActionsLabel(action.paymentSummary)
        eventHandler.handle(paymentLabel)
    }

}
