/*
 * Each call builds a new SplashStoreFactory by gathering everything the splash step needs from the
 * component. From its dependencies it takes the store factory, dispatchers, error handler and
 * keyManager. It also takes the SDK parameters, restart case, device data, view style handlers and
 * logging setup. It adds repositories for options, offers, payment actions, payment summaries,
 * banks, SMS codes and email confirmation.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class SplashStoreFactoryProvider(private val component: SplashComponent) : () -> SplashStoreFactory {

    override fun invoke(): SplashStoreFactory {
        // Every argument is read from the component at call time, so each call sees the
        // component's current holders and values.
        return SplashStoreFactory(
            storeFactory = component.dependencies.storeFactory,
            dispatchers = component.dependencies.dispatcherProvider,
            sdkParams = component.sdkParams.value,
            splashCase = component.restartCaseHolder.restartCase,
            deviceDataProvider = component.deviceDataProviderHolder.deviceDataProvider,
            initApiService = component.initApiService.value,
            optionsRepository = component.optionsRepositoryHolder.optionsRepository,
            deviceIdentityHolder = component.tokenStorageHolder.tokenStorage,
            errorHandler = component.dependencies.errorHandler,
            cybertonicaWrapper = component.walletApiHolder.walletApi,
            apiKeyDecryptor = component.dependencies.keyManager,
            offerRepository = component.offerModule.offerApiService.value,
            loggerFactory = component.loggerModule.loggerFactory,
            paymentActionRepository = component.paymentActionModule.paymentActionFetcher.value,
            compositeLogger = component.loggerModule.compositeLogger,
            loggerSettings = component.loggerModule.loggerSettings,
            paymentSummaryRepository =
                component.paymentSummaryRepositoryHolder.paymentSummaryRepository,
            viewStyleHandlers = component.viewStyleHandlers.value,
            sbpBanksRepository = component.sbpBanksRepositoryHolder.bankRepository,
            smsCodeRepository = component.smsCodeServiceApiHolder.smsCodeServiceApi,
            emailConfirmationRepository =
            component.emailConfirmationRepositoryHolder.emailConfirmationRepository
        )
    }
}
