/*
 * Starts a digital card payment for a payment id and then tells the SMS confirmation store,
 * through its event handler, to open the actions of the 3DS case's payment summary.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentActionDispatcher(
    private val paymentRepository: PaymentSummaryRepository
) {

    suspend fun dispatchPaymentAction(
        paymentId: String,
        action: SmsCodeCase.DigitalCard3ds,
        eventHandler: EventHandler<SmsConfirmationStore.Intent, *, SmsConfirmationStore.SmsConfirmationState, SmsCodeComponent.Change, SmsConfirmationStore.Label>
    ) {
        // The label is emitted only after this suspend call returns. If it throws, nothing is
        // emitted.
        paymentRepository.startDigitalCardPayment(paymentId)
        // Uses the summary carried by the action rather than one loaded here.
        val paymentLabel = SmsConfirmationStore.Label.OpenActions(action.paymentSummary)
        eventHandler.emit(paymentLabel)
    }

}
