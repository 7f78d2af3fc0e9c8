package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.CompleteOperationRequest

internal class WebPaymentOperationCompleter(private val webPaymentApiService: PaymentApi) {

    suspend fun completeOperation(
        text: String,
        data: WithdrawalConfirmation.Otp,
        eventHandler: EventHandler<Intent2, *, SmsConfirmationState, Change, Label>,
    ) {
        // The entered text is sent as paRes with no test response.
        webPaymentApiService.completeOperation(
            operationId = data.operationId,
            request = CompleteOperationRequest(
                testResponse = null,
                paRes = text,
            ),
        )

        // Runs only after the completion call returns, so a thrown failure skips opening the
        // actions screen.
        eventHandler.emit(
            Label.OpenActionsLabel(paymentSummary = data.paymentSummary),
        )
    }
}
