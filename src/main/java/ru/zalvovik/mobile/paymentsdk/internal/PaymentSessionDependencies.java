/*
 * Immutable bundle of the SDK params, screen dependencies and request service provider that make
 * up one payment session's inputs; SdkDependencies keeps such a bundle in a static field.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public final class PaymentSessionDependencies {

    public final ZalvovikPaymentSdkParams navigator;
    public final ScreenDependencies settings;
    public final RequestServiceProvider serviceProvider;

    public PaymentSessionDependencies(
            ZalvovikPaymentSdkParams navigator,
            ScreenDependencies settings,
            RequestServiceProvider serviceProvider
    ) {
        this.navigator = navigator;
        this.settings = settings;
        this.serviceProvider = serviceProvider;
    }
}
