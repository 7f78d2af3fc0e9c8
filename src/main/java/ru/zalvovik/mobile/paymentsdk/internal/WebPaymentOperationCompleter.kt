/*
 * Sends the entered SMS code to complete a web payment operation, then tells the confirmation
 * screen to open payment actions.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.CompleteOperationRequest

internal class WebPaymentOperationCompleter(private val webPaymentApiService: PaymentApi) {

    suspend fun completeOperation(
        text: String,
        data: SmsCodeCase.Otp,
        eventHandler: EventHandler<SmsConfirmationStore.Intent, *, SmsConfirmationStore.SmsConfirmationState, SmsCodeComponent.Change, SmsConfirmationStore.Label>,
    ) {
        webPaymentApiService.completeOperation(
            operationId = data.operationId,
            completeOperationRequest = CompleteOperationRequest(
                smsCode = text,
            ),
        )

        // This label is emitted only after the request returns. If completeOperation throws, no
        // label is sent and the exception reaches the caller.
        eventHandler.emit(
            SmsConfirmationStore.Label.OpenActions(paymentSummary = data.paymentSummary),
        )
    }
}
