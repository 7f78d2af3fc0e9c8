/*
 * Wires the registration store. storeLazy builds a RegistrationStoreFactory from the app store
 * factory, feature store, withdrawal params, dispatchers and navigator, plus a set of intent
 * handlers and executors. apiLazy builds the CaptchaRepository that the captcha, wrong-captcha and
 * registration executors share, and it is first built when storeLazy's initializer reads it.
 */
package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Holder for registration dependencies.
 */
internal class StoreModule(
    private val dependencies: WithdrawalParams,
    private val featureDependencies: PaymentScreenDependencies,
    private val appDependencies: FeatureDependencies,
    private val featureComponents: FeatureComponents,
    private val registrationApiProvider: RegistrationApiProvider,
    private val componentProvider: ComponentProvider,
) {

    /**
     * The initializer runs at first read rather than at construction, so referencing apiLazy,
     * declared below, does not find it unassigned.
     */
    private val storeLazy = lazy {
        RegistrationStoreFactory(
            appDependencies.storeFactory,
            featureDependencies.store,
            dependencies,
            appDependencies.dispatchers,
            setOf(
                DefaultIntentHandler(),
                NavigationIntentHandler(),
                ErrorIntentHandler(),
                CaptchaIntentHandler(),
                CaptchaIntentExecutor(
                    apiLazy.value,
                    appDependencies.logger,
                    featureComponents.navigator,
                ),
                WrongCaptchaIntentExecutor(
                    apiLazy.value,
                    appDependencies.logger,
                    featureComponents.navigator
                ),
                ParamsIntentHandler(dependencies),
                RegistrationIntentExecutor(
                    dependencies,
                    registrationApiProvider.registrationApiService,
                    apiLazy.value,
                    appDependencies.logger,
                    featureComponents.navigator
                )
            ),
            featureComponents.navigator
        )
    }

    /**
     * The default synchronized lazy builds one repository, so all three executors receive the same
     * CaptchaRepository instance.
     */
    private val apiLazy = lazy {
        CaptchaRepository(
            appDependencies.context,
            registrationApiProvider.registrationApiService,
            appDependencies.dispatchers
        )
    }

    private val componentLazy = lazy { componentProvider.component }
}
