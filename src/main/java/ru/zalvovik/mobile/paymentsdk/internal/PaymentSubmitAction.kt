/*
 * Submits the amount-input payment. It loads the payment summary for its channel and reads the
 * selected bank, sanitized amount and message from the view model. It then starts the pocket
 * payment through the repository and calls startPayment on the view model after that suspend call
 * returns.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.math.BigDecimal

/**
 * Loads the payment summary, starts the payment and then continues with the payment flow.
 */
internal class PaymentSubmitAction(
    private val viewModel: AmountInputViewModel,
) {
    suspend fun execute() {
        val paymentWithSelect = viewModel.paymentRepository.loadPaymentSummary()
        val channel = paymentWithSelect.channel
        val phone = viewModel.recipientPhone
        val amount = viewModel.state.amount.sanitizeAmount().toBigDecimal()
        val selectedSbpBank = viewModel.selectedBankId
        // A message of only spaces trims to blank and becomes "", and the ifBlank below then sends
        // null as senderName.
        val message = viewModel.state.sbpMessage.trim()
            .takeIf { it.isNotBlank() } ?: ""

        viewModel.paymentRepository.startPocketPayment(
            channel,
            phoneId = selectedSbpBank,
            senderName = message.ifBlank { null },
            amount = amount
        )
        viewModel.startPayment()
    }
}
