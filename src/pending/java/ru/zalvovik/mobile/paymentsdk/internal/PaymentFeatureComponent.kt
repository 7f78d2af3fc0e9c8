package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Общий граф зависимостей фичи платежа
 */
internal class PaymentFeatureComponent(
    private val coreUiApi: PaymentScreenDependencies,
    private val loggerApi: PaymentLoggerDependencies,
    private val coreUtilsApi: PaymentUtilsDependencies,
    private val deviceIdentityApi: DeviceIdentityDependencies,
    private val paymentConfig: ZalvovikPaymentSdkContract.Payment.Config,
) {

    private val logger by lazy { loggerApi.getNavigator() }

    /**
     * Created on first access only, so the store and its factory, dispatchers and logger are not
     * fetched until something reads store.
     */
    val store by lazy {
        RootStoreHolder(
            paymentConfig = paymentConfig,
            factory = coreUtilsApi.getStoreFactory(),
            dispatchers = coreUtilsApi.getDispatchers(),
            logger = loggerApi.getNavigator(),
        )
    }
}
