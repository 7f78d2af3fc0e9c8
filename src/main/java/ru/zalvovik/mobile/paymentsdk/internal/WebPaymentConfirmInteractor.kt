/*
 * Confirms an SBP transfer with the entered SMS code, then tells the SMS confirmation store to
 * open the actions screen. The API call must finish before the label is emitted, so a call that
 * throws emits nothing.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.CompleteOperationRequest

internal class WebPaymentConfirmInteractor(
    private val webPaymentApiService: PaymentApi,
    private val config: ZalvovikPaymentSdkContract.Payment.Config
) {
    suspend fun completeOperation(
        smsCode: String,
        sbpTransfer: SmsCodeCase.SbpTransfer,
        eventHandler: EventHandler<SmsConfirmationStore.Intent, *, SmsConfirmationStore.SmsConfirmationState, SmsCodeComponent.Change, SmsConfirmationStore.Label>
    ) {
        val operationId = sbpTransfer.operationId

        // The amount is null when the transfer carries no fees.
        val request = CompleteOperationRequest(
            sbpTransfer.paymentFees?.amount,
            smsCode
        )

        webPaymentApiService.completeOperation(
            operationId = operationId,
            completeOperationRequest = request
        )

        // The recipient message comes from the SDK config, not from the transfer.
        eventHandler.emit(
            SmsConfirmationStore.Label.OpenActions(
                paymentSummary = sbpTransfer.paymentSummary,
                config.recipientMessage,
                sbpTransfer.hideSbpLogo
            )
        )
    }
}
