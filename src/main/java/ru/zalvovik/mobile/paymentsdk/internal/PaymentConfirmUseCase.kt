/*
 * Confirms a pocket payment with the entered password, then tells the SMS confirmation store to
 * open the actions screen for the same payment summary.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentConfirmUseCase(
    private val paymentRepository: PaymentSummaryRepository
) {

    suspend fun confirm(
        password: String,
        params: SmsCodeCase.SbpBookmakerWithdrawalC2c,
        scope: EventHandler<SmsConfirmationStore.Intent, *, SmsConfirmationStore.SmsConfirmationState, SmsCodeComponent.Change, SmsConfirmationStore.Label>
    ) {
        val bankId = params.selectedBankId
        val cardId = params.pocketCode
        val paymentProcessing = params.paymentSummary.channel
        // A message that is blank after trimming becomes null; for example "  hi " becomes "hi",
        // and "   " becomes null.
        val cvcCode = params.recipientMessage.trim().ifBlank { null }

        paymentRepository.startPocketPayment(
            password = password,
            bankId = bankId,
            cardId = cardId,
            paymentProcessing = paymentProcessing,
            cvcCode = null,
            freeCvc = cvcCode
        )
        // Published only after startPocketPayment returns, so if that call throws, no label is
        // sent. The label carries the untrimmed recipient message.
        scope.publish(
            SmsConfirmationStore.Label.OpenActions(
                paymentSummary = params.paymentSummary,
                transferMessage = params.recipientMessage
            )
        )
    }
}
