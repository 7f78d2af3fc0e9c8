package ru.zalvovik.mobile.paymentsdk.internal;

/**
 * Plain holder of screen dependencies. All three references are fixed at construction and never
 * reassigned.
 */
public final class ScreenDependencies3 {

    public final PaymentSdkParams navigator;
    public final ScreenDependencies settings;
    public final RequestServiceProvider serviceProvider;

    public ScreenDependencies3(
            PaymentSdkParams navigator,
            ScreenDependencies settings,
            DefaultRequestServiceProvider serviceProvider
    ) {
        this.navigator = navigator;
        this.settings = settings;
        this.serviceProvider = serviceProvider;
    }
}
