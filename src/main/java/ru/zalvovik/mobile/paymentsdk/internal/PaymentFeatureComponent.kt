/*
 * Holds the payment feature's external dependencies and lazily builds the root store holder. The
 * holder is built from the config, the store factory, the dispatchers and the logger API's
 * navigator.
 */
package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Общий граф зависимостей фичи платежа
 */
internal class PaymentFeatureComponent(
    val coreUiApi: PaymentScreenDependencies,
    private val loggerApi: FeatureComponents,
    val coreUtilsApi: FeatureDependencies,
    val deviceIdentityApi: DeviceIdentityDependencies,
    private val paymentConfig: ZalvovikPaymentSdkContract.Payment.Config,
) {

    private val logger by lazy { loggerApi.navigator }

    /**
     * Exposed as a Lazy value, not as a delegate, so callers read store.value, which builds the
     * holder on first access only.
     */
    val store = lazy {
        RootStoreHolder(
            paymentConfig = paymentConfig,
            storeFactory = coreUtilsApi.storeFactory,
            dispatchers = coreUtilsApi.dispatchers,
            loggerFactory = loggerApi.navigator,
        )
    }
}
