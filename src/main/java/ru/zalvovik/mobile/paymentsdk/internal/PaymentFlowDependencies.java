/*
 * Collects the session key, the card parameters and the providers that a payment flow needs. It
 * defines four lazily built values for payment details, cards, wallet and pockets. Each value is
 * created by an initializer given this object, which can read the fields assigned above. A value
 * is built only when it is first read, so a value that is never read is never created.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PaymentFlowDependencies {
    public final String sessionKey;
    public final CardsParams cardsParams;
    public final FeatureComponents featureComponents;
    public final FeatureDependencies featureDependencies;
    public final PaymentScreenDependencies screenDependencies;
    public final InteractorProvider interactorProvider;
    public final CardServiceHolder cardServiceHolder;
    public final CybertonicaApiProvider apiProvider;
    public final ImageLoaderProvider bfHolder;
    public final Lazy paymentDetails;
    public final Lazy cards;
    public final Lazy wallet;
    public final Lazy pockets;

    public PaymentFlowDependencies(String sessionKey, CardsParams cardsParams, FeatureComponents featureComponents,
            FeatureDependencies featureDependencies, PaymentScreenDependencies screenDependencies,
            InteractorProvider interactorProvider, CardServiceHolder cardServiceHolder,
            CybertonicaApiProvider apiProvider, ImageLoaderProvider bfHolder) {
        this.sessionKey = sessionKey;
        this.cardsParams = cardsParams;
        this.featureComponents = featureComponents;
        this.featureDependencies = featureDependencies;
        this.screenDependencies = screenDependencies;
        this.interactorProvider = interactorProvider;
        this.cardServiceHolder = cardServiceHolder;
        this.apiProvider = apiProvider;
        this.bfHolder = bfHolder;
        // Kotlin's synchronized lazy runs each of these initializers at most once, and runs one
        // again on the next read only if it threw.
        paymentDetails = LazyKt.lazy(new PaymentDetailsFactoryLambda(this));
        cards = LazyKt.lazy(new CardsFactoryInitializer(this));
        wallet = LazyKt.lazy(new WalletFactoryInitializer(this));
        pockets = LazyKt.lazy(new PocketsFactoryInitializer(this));
    }
}
