package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/**
 * What the CVV screen ([CardCvvInputFragment]) is built from, for the chosen card ([pocket]) of one
 * payment: the card service, the SDK's router, error mapping, anti-fraud wallet and loggers, and
 * the payment's image loader.
 */
internal class CardCvvInputStore(
    val paymentId: String,
    val pocket: Pocket,
    val cardsParams: CardsParams,
) {
    val cardApiComponentHolder: CardServiceHolder =
        ServiceLocator.resolve(CardServiceHolder::class.java) { CardServiceHolder(NetworkModule.instance) }

    val paymentSettingsProvider: PaymentScreenDependencies = PaymentServiceLocator.getInstance()

    val featureFlagsProvider: FeatureDependencies = AppDependencies.getInstance()

    val paymentCoreAccess: CybertonicaApiProvider =
        ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory)

    val loggingComponent: FeatureComponents =
        ServiceLocator.resolve(LoggingComponentKey::class.java, LoggingComponentKey.DefaultSdkCreator)

    val imageLoader: ImageLoader get() = ImageLoaderProviderStore.get(paymentId).imageLoader
}

