package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartPocketRequest

/**
 * The wallet purchase withdrawal's SMS-code handler: the code authorises the withdrawal from the
 * chosen wallet pocket; once the start is taken, the payment's actions follow.
 */
internal class WalletPurchaseWithdrawalInteractor(
    private val paymentId: String,
    private val webPaymentApiService: PaymentApi,
    private val cybertonicaWrapper: CybertonicaWrapper,
) {

    suspend fun withdraw(
        smsCode: String,
        params: SmsCodeCase.WalletPurchaseWithdrawal,
        eventHandler: EventHandler<SmsConfirmationStore.Intent, *, SmsConfirmationStore.SmsConfirmationState, SmsCodeComponent.Change, SmsConfirmationStore.Label>,
    ) {
        webPaymentApiService.startPocketPayment(
            paymentId = paymentId,
            request = StartPocketRequest(
                channel = params.channel ?: params.paymentSummary.channel,
                smsCode = smsCode,
                rememberPocket = null,
                cybertonicaTid = cybertonicaWrapper.fetchToken(),
                pocketCode = params.pocketCode,
                pocketName = params.pocketName,
            ),
        )
        eventHandler.emit(SmsConfirmationStore.Label.OpenActions(paymentSummary = params.paymentSummary))
    }
}
