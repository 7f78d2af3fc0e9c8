/*
 * Backs the confirmation screen for a withdrawal to a saved card. The initial view state is built
 * from the payment summary and the chosen pocket. Two suspending actions follow from it:
 * sendPaymentMessage asks the SMS service for a code and opens the SMS screen with the response,
 * and addSavedCard starts a saved-card payment with an anonymous token and opens the payment
 * screen. Each action navigates only after its network call returns, so an exception thrown by
 * that call leaves the current screen in place.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.cards.data.SavedCardRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest

internal class CardWithdrawalConfirmationViewModel(
    private val paymentId: String,
    val cardsParams: CardsParams,
    val selectedPocket: Pocket,
    private val cardApiService: CardPaymentApi,
    private val appRouter: AppRouter,
    private val errorHandler: ErrorMapper,
    private val smsCodeServiceApi: SmsCodeServiceApi,
    private val cybertonicaWrapper: WalletApi,
    loggerFactory: LoggerFactory
) : BaseViewModel<CardWithdrawalConfirmationViewState>() {
    @JvmField val logger: TaggedLogger = loggerFactory.createLogger("CardCvvInputViewModel")

    override fun createInitialState(): CardWithdrawalConfirmationViewState {
        val baseUrl = cardsParams.options?.baseImageUrl
        val bankCode = selectedPocket.bin?.bankCode

        val paymentInfoViewState = PaymentInfoViewState.PaymentInfoViewStateFactory.create(
            paymentSummary = cardsParams.summary
        )

        return CardWithdrawalConfirmationViewState(
            paymentInfoViewState = paymentInfoViewState,
            cardNumber = selectedPocket.pocketName,
            bankIconUrl = if (baseUrl != null && bankCode != null) {
                if (bankCode == "sberpay") {
                    "$baseUrl/payment-services/${bankCode}@3x.png"
                } else {
                    "$baseUrl/banks/${bankCode}@3x.png"
                }
            } else {
                // No icon is shown when either the base image URL or the pocket's bank code is
                // missing.
                null
            },
            isLoading = false
        )
    }

    suspend fun sendPaymentMessage() {
        val response = SendPaymentMessageRequest(
            pocketCode = selectedPocket.pocketCode
        )
        val responseData = smsCodeServiceApi.sendPaymentMessage(
            paymentId = paymentId,
            request = response
        )

        // A null pocket code is passed on to the SMS case as an empty string.
        val data = SmsCodeCase.SavedCardWithdraw(
            pocketCode = selectedPocket.pocketCode ?: "",
            destination = cardsParams.summary.customerPhone,
            paymentSummary = cardsParams.summary
        )

        appRouter.navigateTo(
            SmsCodeScreen(
                SmsCodeParams(
                    customerPhone = cardsParams.summary.customerPhone,
                    sendMessageResponse = responseData.responseData!!,
                    smsCodeCase = data
                )
            )
        )
    }

    suspend fun addSavedCard() {
        // The pocket code fills both cardId, where it may stay null, and pocketCode, where null
        // becomes empty; no CVV is sent.
        val request = SavedCardRequest(
            cardId = selectedPocket.pocketCode,
            pocketCode = selectedPocket.pocketCode.orEmpty(),
            cvv = null,
            anonymousToken = cybertonicaWrapper.fetchToken()
        )

        cardApiService.startSavedCardPayment(
            paymentId = paymentId,
            request = request
        )

        appRouter.navigateTo(PaymentScreenState(cardsParams.summary))
    }

    /** The SDK's router, under the name the screen uses. */
    @JvmField val router: AppRouter = appRouter
}
