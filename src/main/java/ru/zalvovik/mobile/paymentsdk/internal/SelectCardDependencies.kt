package ru.zalvovik.mobile.paymentsdk.internal

/**
 * What the card choice ([SelectCardFragment]) is built from: its arguments, the SDK's router,
 * loggers and shared services, the payment's image loader and its pockets module.
 */
internal class SelectCardDependencies(
    val cardsParams: CardsParams,
    val paymentScreenDependencies: PaymentScreenDependencies,
    val featureComponents: FeatureComponents,
    val featureDependencies: FeatureDependencies,
    val imageLoaderProvider: ImageLoaderProvider,
    val pocketsModule: PocketsModule,
)
