package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/**
 * What the withdrawal-to-card confirmation ([CardWithdrawalConfirmationFragment]) is built from, for
 * the chosen card ([pocket]) of one payment: each part hands the view model ([PaymentStateMachine])
 * the one service it takes from it, and the payment's scope gives the bank icon's loader.
 */
internal class OwnerPresenter(
    val paymentId: String,
    val cardsParams: CardsParams,
    val pocket: Pocket,
    settings: PaymentScreenDependencies,
    tracker: FeatureDependencies,
    logger: FeatureComponents,
    cardApiService: CardServiceHolder,
    val cybertonicaKey: CybertonicaApiProvider,
    interactorProvider: NetworkModule,
    paymentScope: ImageLoaderProvider,
) {
    /** The SDK's router. */
    val settings = Settings { settings.router }

    /** Maps a failure to the error its dialog shows. */
    val tracker = Tracker { tracker.logger }

    /** The SDK's loggers. */
    val logger = Logger { logger.navigator }

    /** The card payments' API. */
    val cardApiService = CardApi { cardApiService.cardApiService }

    /** The API that has the confirmation code sent by SMS. */
    val interactorProvider = Interactor { interactorProvider.retrofit.create(SmsCodeServiceApi::class.java) }

    /** The payment's image loader, taken when first read. */
    val imageLoader: Lazy<ImageLoader> = lazy { paymentScope.imageLoader }

    fun interface Settings { fun getSettings(): AppRouter }

    fun interface Tracker { fun getTracker(): ErrorMapper }

    fun interface Logger { fun getLogger(): LoggerFactory }

    fun interface CardApi { fun getCardApiService(): CardPaymentApi }

    fun interface Interactor { fun getInteractor(): SmsCodeServiceApi }
}
