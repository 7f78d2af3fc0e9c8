package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.CompleteOperationRequest

internal class WebPaymentConfirmInteractor(
    private val webPaymentApiService: WebPaymentApi,
    private val config: ZalvovikPaymentSdkContract.Payment.Config
) {
    /**
     * Completes the transfer with the SMS code, then emits the label that opens the actions
     * screen.
     */
    suspend fun completeOperation(
        smsCode: String,
        sbpTransfer: WithdrawalConfirmation.SbpTransfer,
        eventHandler: SbpPaySmsCodeEventHandler<SmsPaymentState.Intent, *, SmsPaymentState.State, SmsPaymentStoreFactory.Message, SmsPaymentState.Label>
    ) {
        val operationId = sbpTransfer.operationId

        // fee is null when the transfer has no paymentFees.
        val request = CompleteOperationRequest(
            fee = sbpTransfer.paymentFees?.amount,
            smsCode = smsCode
        )

        webPaymentApiService.completeOperation(
            operationId = operationId,
            body = request
        )

        // Runs only after completeOperation returns; an exception from the API call skips this
        // label.
        eventHandler.emit(
            SmsPaymentState.Label.OpenActionsLabel(
                paymentSummary = sbpTransfer.paymentSummary,
                config.recipientMessage,
                sbpTransfer.hideSbpLogo
            )
        )
    }
}
