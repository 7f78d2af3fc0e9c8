package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartPocketRequest

/**
 * The SBP withdrawal's SMS-code handler: the code authorises moving the chosen pocket's money to the
 * customer's account in the chosen bank; once the start is taken, the payment's actions follow.
 */
internal class SbpInteractor(
    private val paymentId: String,
    private val webPaymentApiService: PaymentApi,
    private val cybertonicaWrapper: CybertonicaWrapper,
) {

    suspend fun withdraw(
        smsCode: String,
        params: SmsCodeCase.SbpWithdraw,
        eventHandler: EventHandler<SmsConfirmationStore.Intent, *, SmsConfirmationStore.SmsConfirmationState, SmsCodeComponent.Change, SmsConfirmationStore.Label>,
    ) {
        webPaymentApiService.startPocketPayment(
            paymentId = paymentId,
            request = StartPocketRequest(
                channel = params.paymentSummary.channel,
                smsCode = smsCode,
                rememberPocket = null,
                cybertonicaTid = cybertonicaWrapper.fetchToken(),
                recipientBankId = params.bankId,
                pocketCode = params.pocketCode,
                pocketName = params.pocketName,
            ),
        )
        // Reached only when the start was taken; a refused code throws before the screen changes.
        eventHandler.emit(SmsConfirmationStore.Label.OpenActions(paymentSummary = params.paymentSummary))
    }
}
