package ru.zalvovik.mobile.paymentsdk.internal

internal class SplashStoreFactoryProvider(private val component: SplashComponent) : () -> SplashStoreFactory {

    /**
     * Each call builds a new factory. Values read through .value are taken when invoke runs, not
     * when this provider is created.
     */
    override fun invoke(): SplashStoreFactory {
        return SplashStoreFactory(
            storeFactory = component.dependencies.storeFactory,
            dispatcherProvider = component.dependencies.dispatcherProvider,
            sdkParams = component.sdkParams.value,
            restartCase = component.restartCaseHolder.restartCase,
            deviceDataProvider = component.deviceDataProviderHolder.deviceDataProvider,
            initApiService = component.initApiService.value,
            optionsRepository = component.optionsRepositoryHolder.optionsRepository,
            tokenStorage = component.tokenStorageHolder.tokenStorage,
            errorHandler = component.dependencies.errorHandler,
            walletApiService = component.walletApiHolder.walletApi,
            keyManager = component.dependencies.keyManager,
            cheapApiService = component.offerModule.offerApiService.value,
            loggerFactory = component.loggerModule.loggerFactory,
            paymentActionFetcher = component.paymentActionModule.paymentActionFetcher.value,
            logger = component.loggerModule.compositeLogger,
            loggerSettings = component.loggerModule.loggerSettings,
            paymentSummaryRepository =
                component.paymentSummaryRepositoryHolder.paymentSummaryRepository,
            handlers = component.viewStyleHandlers.value,
            bankRepository = component.sbpBanksRepositoryHolder.bankRepository,
            smsCodeServiceApi = component.smsCodeServiceApiHolder.smsCodeServiceApi,
            emailConfirmationRepository =
            component.emailConfirmationRepositoryHolder.emailConfirmationRepository
        )
    }
}
