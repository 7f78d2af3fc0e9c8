package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartPocketRequest

/**
 * The mobile operator's payment's SMS-code handler ([SmsCodeCase.MobileWithdrawal]): the code
 * authorises the payment by the chosen channel to the typed phone; once the start is taken, the
 * payment's actions follow.
 */
internal class MobileWithdrawalHandler(
    private val paymentId: String,
    private val webPaymentApiService: PaymentApi,
    private val cybertonicaWrapper: CybertonicaWrapper,
) {

    suspend fun handleSmsCode(
        smsCode: String,
        params: SmsCodeCase.MobileWithdrawal,
        eventHandler: EventHandler<SmsConfirmationStore.Intent, *, SmsConfirmationStore.SmsConfirmationState, SmsCodeComponent.Change, SmsConfirmationStore.Label>,
    ) {
        webPaymentApiService.startPocketPayment(
            paymentId = paymentId,
            request = StartPocketRequest(
                channel = params.channel,
                smsCode = smsCode,
                rememberPocket = null,
                cybertonicaTid = cybertonicaWrapper.fetchToken(),
                customerPhone = params.phoneNumber,
            ),
        )
        eventHandler.emit(SmsConfirmationStore.Label.OpenActions(paymentSummary = params.paymentSummary))
    }
}
