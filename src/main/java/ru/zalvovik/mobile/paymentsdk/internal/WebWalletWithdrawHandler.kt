package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartPocketRequest

/**
 * The web wallets' (Ym) withdrawal's SMS-code handler: the code authorises the withdrawal to the
 * wallet pocket chosen on the wallet screen (saved when its switch was on); once the start is taken,
 * the payment's actions follow.
 */
internal class WebWalletWithdrawHandler(
    private val paymentId: String,
    private val webPaymentApiService: PaymentApi,
    private val cybertonicaWrapper: CybertonicaWrapper,
) {

    suspend fun handleSmsCode(
        smsCode: String,
        params: SmsCodeCase.WebWalletsWithdraw,
        eventHandler: EventHandler<SmsConfirmationStore.Intent, *, SmsConfirmationStore.SmsConfirmationState, SmsCodeComponent.Change, SmsConfirmationStore.Label>,
    ) {
        webPaymentApiService.startPocketPayment(
            paymentId = paymentId,
            request = StartPocketRequest(
                channel = params.paymentSummary.channel,
                smsCode = smsCode,
                rememberPocket = params.rememberPocket,
                cybertonicaTid = cybertonicaWrapper.fetchToken(),
                pocketCode = params.pocketCode,
                pocketName = params.pocketName,
            ),
        )
        eventHandler.emit(SmsConfirmationStore.Label.OpenActions(paymentSummary = params.paymentSummary))
    }
}
