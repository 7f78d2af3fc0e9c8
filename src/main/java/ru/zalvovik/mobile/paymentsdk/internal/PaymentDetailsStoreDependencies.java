/*
 * Gathers the session key, the bank selection state and the components that a payment details
 * store needs. It also defines three lazily built values: the store, a factory and an initial
 * state. Each lazy value is produced by an initializer that receives this object, so it can read
 * any field set here. None of the three is built until its value is first read.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Lazy;
import kotlin.LazyKt;

import ru.zalvovik.mobile.core.paymentdetails.di.PaymentDetailsComponent;

public final class PaymentDetailsStoreDependencies {
    public final String sessionKey;
    public final BankSelectionState bankSelectionState;
    public final FeatureDependencies featureDependencies;
    public final PaymentScreenDependencies screenDependencies;
    public final FeatureComponents featureComponents;
    public final NetworkComponent networkComponent;
    public final StateProvider stateProvider;
    public final SdkComponents sdkComponents;
    public final CybertonicaApiProvider apiProvider;
    public final InteractorProvider interactorProvider;
    public final PaymentDetailsComponent paymentDetailsComponent;
    public final Lazy store;
    public final Lazy _factory;
    public final Lazy _initialState;

    public PaymentDetailsStoreDependencies(String sessionKey, BankSelectionState bankSelectionState,
            FeatureDependencies featureDependencies, PaymentScreenDependencies screenDependencies,
            FeatureComponents featureComponents, NetworkComponent networkComponent, StateProvider stateProvider,
            SdkComponents sdkComponents, CybertonicaApiProvider apiProvider, InteractorProvider interactorProvider,
            PaymentDetailsComponent paymentDetailsComponent) {
        this.sessionKey = sessionKey;
        this.bankSelectionState = bankSelectionState;
        this.featureDependencies = featureDependencies;
        this.screenDependencies = screenDependencies;
        this.featureComponents = featureComponents;
        this.networkComponent = networkComponent;
        this.stateProvider = stateProvider;
        this.sdkComponents = sdkComponents;
        this.apiProvider = apiProvider;
        this.interactorProvider = interactorProvider;
        this.paymentDetailsComponent = paymentDetailsComponent;
        // The lazy wrappers are created only after every field is assigned, and their initializers
        // run on first access. Kotlin's default lazy is synchronized, so each initializer runs at
        // most once even with concurrent readers. An initializer runs again on a later read only
        // if it threw.
        store = LazyKt.lazy(new PaymentDetailsStoreInitializer(this));
        _factory = LazyKt.lazy(new PaymentDetailsFactoryInitializer(this));
        _initialState = LazyKt.lazy(new PaymentDetailsInitialStateInitializer(this));
    }
}
