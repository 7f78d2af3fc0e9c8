package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.StoreFactory

/**
 * The parts of one mobile-wallet payment's store ([PaymentStoreProvider]): the payment and its
 * params, and the SDK's shared parts the store and its hooks are made with (the store factory,
 * dispatchers, phone check and error mapping of [FeatureDependencies], the saved-state storage of
 * the payment screens, the payment API, the anti-fraud token and the logging container).
 */
internal class StoreComponent(
    val paymentId: String,
    val initParams: MobileParams,
) {
    val componentProvider = ComponentProvider(AppDependencies.getInstance())

    val stateStorageProvider = StateStorageProvider(PaymentServiceLocator.getInstance())

    val apiProvider = ApiProvider()

    val cybertonicaProvider = CybertonicaProvider()

    val loggerProvider = LoggerProvider()

    class ComponentProvider(private val dependencies: FeatureDependencies) {
        fun storeFactory(): StoreFactory = dependencies.storeFactory

        fun dispatcherProvider(): DispatcherProvider = dependencies.dispatchers

        fun phoneValidator(): PhoneNumberValidator = dependencies.repository

        fun errorHandler(): ErrorHandler = dependencies.logger
    }

    class StateStorageProvider(private val screenDependencies: PaymentScreenDependencies) {
        fun stateStorage(): ParcelableStateStorage = screenDependencies.store
    }

    class ApiProvider {
        fun webPaymentApi(): WebPaymentApiService = NetworkModule.instance.retrofit.create(WebPaymentApiService::class.java)
    }

    class CybertonicaProvider {
        fun cybertonicaWrapper(): CybertonicaWrapper =
            ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi
    }

    class LoggerProvider {
        fun logger(): LoggerFactory = SdkLoggingContainer.Factory.createSdk.navigator
    }
}
