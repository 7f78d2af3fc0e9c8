/*
 * Keeps constructor-supplied dependencies and declares lazily built objects, with nothing created
 * at construction. Evaluating screenLazy builds a Step from the store factory, the pockets store,
 * dispatchers, params, a logger and a set of executors. That evaluation in turn forces routerLazy
 * and cacheLazy. The pockets and screenDependencies parameters are not stored as fields and are
 * reached only through the lambdas that capture them.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class FeatureComponentHolder(
    val config: SignUpParams,
    val appComponent: RegistrationApiProvider,
    val repository: FeatureComponents,
    val deps: FeatureDependencies,
    pockets: PaymentScreenDependencies,
    val footerHolder: SplashComponent.OfferModule,
    screenDependencies: ScreenDependencies
) {

    private val storeLazy = lazy {
        repository.navigator
    }

    /**
     * Yields the PasswordValidator object itself, so the three executors that take cacheLazy.value
     * share that one reference.
     */
    private val cacheLazy = lazy {
        PasswordValidator
    }

    /**
     * Reads appComponent.serviceLazy.value, which the sign-up executor also receives as
     * signUpErrorsSubject.
     */
    private val routerLazy = lazy {
        RouterHolder(
            screenDependencies.paymentComponent,
            appComponent.serviceLazy.value,
            deps.dispatchers
        )
    }

    private val screenLazy = lazy {
        Step(
            storeFactory = deps.storeFactory,
            pocketsStore = pockets.store,
            dispatchers = deps.dispatchers,
            executors = setOf(
                InterruptSignUpEffect(),
                EventEffectHandler(),
                ConfirmActionExecutor(),
                SignInValidationAction(deps.router, cacheLazy.value),
                PasswordValidationAction(deps.router, cacheLazy.value),
                EmailValidationAction(deps.router),
                PasswordFormatAction(cacheLazy.value),
                OnOfferConditionsClickedExecutor(
                    offerApiService = footerHolder.offerApiService.value,
                    errorHandler = deps.logger,
                    signUpParams = config,
                    loggerFactory = repository.navigator
                ),
                ConsentActionExecutor(),
                SignUpClickedIntentExecutor(
                    paymentId = config.paymentId,
                    registrationApiService = appComponent.registrationApiService,
                    errorHandler = deps.logger,
                    signUpErrorsSubject = appComponent.serviceLazy.value,
                    loggerFactory = repository.navigator
                )
            ),
            params = config,
            registrationApiProvider = appComponent.registrationApiService,
            logger = deps.logger,
            routerHolder = routerLazy.value,
            navigator = repository.navigator
        )
    }

}
