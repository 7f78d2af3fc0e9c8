package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.cards.data.NewCardRequest

/**
 * The new-card withdrawal's SMS-code handler: the code confirms sending the money to the card the
 * form held ([SmsCodeCase.NewCardWithdraw]); once the start is taken, the payment's actions follow.
 */
internal class NewCardWithdrawHandler(
    private val paymentId: String,
    private val cardApiService: CardPaymentApi,
    private val cybertonicaWrapper: WalletApi,
) {

    suspend fun handleSmsCode(
        smsCode: String,
        card: SmsCodeCase.NewCardWithdraw,
        eventHandler: EventHandler<SmsConfirmationStore.Intent, *, SmsConfirmationStore.SmsConfirmationState, SmsCodeComponent.Change, SmsConfirmationStore.Label>,
    ) {
        cardApiService.startNewCardPayment(
            paymentId = paymentId,
            request = NewCardRequest(
                channelId = card.channel,
                cardNumber = card.cardNumber,
                cvv = card.cvv,
                cardHolder = card.cardHolderName,
                expirationMonth = card.expirationMonth,
                expirationYear = card.expirationYear,
                saveCard = card.rememberPocket,
                cybertonicaToken = cybertonicaWrapper.fetchToken(),
                mobilePhone = null,
                smsCode = smsCode,
            ),
        )
        // Reached only when the start was taken; a refused code throws before the screen changes.
        eventHandler.publish(SmsConfirmationStore.Label.OpenActions(paymentSummary = card.paymentSummary))
    }
}
