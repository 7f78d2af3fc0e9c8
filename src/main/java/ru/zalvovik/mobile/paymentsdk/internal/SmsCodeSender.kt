/*
 * Runs the new-card screen's main action by asking the server to send an SMS code, then opening
 * the SMS code screen. handle calls sendMessage with the payment id and the digits-only card
 * number, and takes responseData, which must not be null or the !! throws. It then wraps that data
 * with the card fields from the view state and the payment summary into SmsCodeParams for a
 * NewCardWithdraw case. Navigation happens only after the request returns, so a failing call
 * throws out of handle and no screen opens.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest

internal class SmsCodeSender(
    private val paymentId: String,
    private val cardsParams: CardsParams,
    private val smsCodeServiceApi: SmsCodeServiceApi,
    private val appRouter: AppRouter,
) : SuspendingHandler {

    override suspend fun handle(state: NewCardViewState) {
        // The request sends the card number as digits only, matching the stored case below.
        val response =
            smsCodeServiceApi.sendMessage(
                paymentId,
                SendPaymentMessageRequest(null, CardNumbers.stripNonDigits(state.cardNumber))
            ).responseData!!

        // Trimmed CVV and holder text that is left blank becomes null, so " 123 " gives "123" and
        // "  " gives null.
        val paymentMessage = SmsCodeParams(
            customerPhone = cardsParams.summary.customerPhone,
            sendMessageResponse = response,
            smsCodeCase = SmsCodeCase.NewCardWithdraw(
                channel = cardsParams.summary.channel,
                cardNumber = CardNumbers.stripNonDigits(state.cardNumber),
                cvv = state.cardCvv.trim().takeIf { it.isNotBlank() },
                cardHolderName = state.cardHolder.trim().takeIf { it.isNotBlank() },
                expirationMonth = if (state.showCardExpirationInput) {
                    // The text must be numeric here, because toInt throws otherwise; for example,
                    // "07" gives 7.
                    state.expirationMonth?.toInt()
                } else {
                    // While the screen hides the expiry inputs, month and year are null whatever
                    // text they hold.
                    null
                },
                expirationYear = if (state.showCardExpirationInput) {
                    state.expirationYear?.toInt()
                } else {
                    null
                },
                paymentSummary = cardsParams.summary,
                rememberPocket = state.isSaveCardChecked,
                destination = cardsParams.summary.customerPhone,
            )
        )
        appRouter.navigateTo(SmsCodeScreen(paymentMessage))
    }
}
