package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Builds a payment's [PaymentFeatureComponent] from the SDK-wide parts: navigation and saved state,
 * loggers, store factory and dispatchers, and the device identity.
 */
internal class PaymentFeatureComponentFactory(
    private val config: ZalvovikPaymentSdkContract.Payment.Config,
) : () -> PaymentFeatureComponent {
    override fun invoke(): PaymentFeatureComponent = PaymentFeatureComponent(
        coreUiApi = PaymentServiceLocator.getInstance(),
        loggerApi = SdkLoggingContainer.Factory.createSdk,
        coreUtilsApi = AppDependencies.getInstance(),
        deviceIdentityApi = ServiceLocator.resolve(DbProvider::class.java, DbProviderFactory),
        paymentConfig = config,
    )
}
