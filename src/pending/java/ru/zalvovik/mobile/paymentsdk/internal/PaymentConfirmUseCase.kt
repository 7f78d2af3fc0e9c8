package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentConfirmUseCase(
    private val paymentRepository: PaymentSummaryRepository
) {

    suspend fun confirm(
        password: String,
        params: ConfirmationParams.Card,
        scope: ExecutorScope<PocketPaymentStore.Intent, *, PocketPaymentStore.State, PocketPaymentReducer.Message, PocketPaymentStore.Label>
    ) {
        val bankId = params.bank.id
        val cardId = params.cardId
        val paymentProcessing = params.paymentProcessing
        // Trimmed, and blank becomes null, e.g. " 123 " gives "123" and "  " gives null.
        val cvcCode = params.cvcCode.trim().ifBlank { null }

        // The trimmed code goes as freeCvc and cvcCode is always null.
        paymentRepository.startPocketPayment(
            password = password,
            bankId = bankId,
            cardId = cardId,
            paymentProcessing = paymentProcessing,
            cvcCode = null,
            freeCvc = cvcCode
        )
        // Published only after the start call returns, and it carries the untrimmed code.
        scope.publish(
            PocketPaymentStore.Label.PaymentStarted(
                bank = params.bank,
                cvcCode = params.cvcCode
            )
        )
    }
}
