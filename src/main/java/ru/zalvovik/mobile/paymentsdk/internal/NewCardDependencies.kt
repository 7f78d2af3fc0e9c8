package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse

/**
 * What the new-card form ([NewCardFragment]) is built from, for one payment: its cards, the SDK's
 * loggers, router and shared services, the card service, the image loader; the bank icon's lookup
 * ([PaymentOptionsHolder]) and the main button's payment ([AddCardInteractor]) are made from them.
 */
internal class NewCardDependencies(
    val paymentId: String,
    val cardsParams: CardsParams,
    val logger: FeatureComponents,
    val featureDependencies: FeatureDependencies,
    val cybertonicaApiProvider: CybertonicaApiProvider,
    val cardServiceHolder: CardServiceHolder,
    val appRouter: AppRouter,
    val viewModelHolder: ImageLoaderProvider,
) {

    /** The card's bank (by its first digits) for the number's icon. */
    val bankImageLoader: PaymentOptionsHolder by lazy {
        PaymentOptionsHolder(paymentId, cardServiceHolder.cardApiService, cardsParams.options)
    }

    /**
     * Starts the payment by the new card the form holds; a withdrawal to the card first has its
     * confirmation code sent by SMS, and the code's screen starts it ([NewCardWithdrawHandler]).
     */
    val newCardMainButtonHandler: SuspendingHandler by lazy {
        if (cardsParams.summary.method == PaymentMethodResponse.WITHDRAW) {
            SmsCodeSender(paymentId, cardsParams, cardServiceHolder.serviceFactory.retrofit.create(SmsCodeServiceApi::class.java), appRouter)
        } else {
            AddCardInteractor(paymentId, cardsParams, cardServiceHolder.cardApiService, cybertonicaApiProvider.walletApi, appRouter)
        }
    }
}
