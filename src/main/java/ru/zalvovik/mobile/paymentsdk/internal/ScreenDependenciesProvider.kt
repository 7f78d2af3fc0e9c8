package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Builds the payment's [MobileOperatorPaymentDependencies] for [PhoneInputFragment] (kept per payment by
 * [ComponentRegistry]): the SDK's network, the payment API, the options and the anti-fraud wallet.
 */
internal class ScreenDependenciesProvider(private val paymentId: String) : () -> MobileOperatorPaymentDependencies {

    override fun invoke(): MobileOperatorPaymentDependencies = MobileOperatorPaymentDependencies(
        paymentId,
        NetworkModule.instance,
        ServiceLocator.resolve(WebPaymentApiProvider::class.java, WebPaymentApiProviderFactory),
        ComponentRegistry.getOrCreate(paymentId, OptionsApiProvider::class.java) { OptionsApiProvider(NetworkModule.instance) },
        ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory),
    )
}
