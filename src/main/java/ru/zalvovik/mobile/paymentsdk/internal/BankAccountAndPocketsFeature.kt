/*
 * Builds the bank-account store factory from the injected store factory, dispatchers, logger,
 * navigator, API service, repositories and pockets data source. It hands the factory a fixed set
 * of action handlers. Nothing is built until storeFactory is first read, and lazy keeps that one
 * instance for the life of this feature object. The same BikAccountValidator object goes to every
 * handler that validates.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.core.bankaccount.di.BankAccountComponent
import ru.zalvovik.mobile.core.pocket.di.PocketsComponent

internal class BankAccountAndPocketsFeature(
    private val sessionId: String,
    private val router: BankAccountParams,
    private val storeSource: FeatureDependencies,
    private val dependencies: PaymentScreenDependencies,
    private val loggerSource: FeatureComponents,
    private val bankAccountSource: ApiServiceHolder,
    private val pocketsSource: PocketsModule,
    private val bankAccountComponent: BankAccountComponent,
    private val pocketsComponent: PocketsComponent

) {

    /**
     * Despite its name, this is just the BikAccountValidator object, not a network service. The
     * state handler, both reducers and the BIK executor all receive this one reference.
     */
    private val apiService by lazy {
        BikAccountValidator
    }

    /**
     * Created on first access and then reused, so every caller of this feature object shares one
     * factory. The BankAccountParams held in router serves as the handlers' init params and as the
     * factory's router.
     */
    val storeFactory by lazy {
        // The logger and dispatchers come from storeSource, while every navigator argument comes
        // from loggerSource.
        BankAccountStoreFactory(
            storeFactory = storeSource.storeFactory,
            participatingUtid = dependencies.store,
            mainThread = storeSource.dispatchers,
            actionWorkHandlers = setOf(
                ExecutorActionHandler(),
                FormExecutor(),
                BankAccountStateHandler(bankAccountValidator = apiService),
                BikChangedIntentExecutor(
                    sessionId,
                    router,
                    apiService,
                    bankAccountSource.bankAccountApiService,
                    bankAccountComponent.bankAccountRepository,
                    storeSource.logger,
                    loggerSource.navigator
                ),
                BankAccountNumberReducer(
                    initParams = router,
                    bankAccountValidator = apiService
                ),
                ForwardingActionHandler(),
                SaveCardEffectHandler(),
                BankAccountFormReducer(
                    bankAccountValidator = apiService
                ),
                OnProcessClickedExecutor(
                    router,
                    storeSource.logger,
                    bankAccountSource.bankAccountApiService,
                    sessionId,

                    bankAccountComponent.bankAccountRepository,
                    loggerSource.navigator
                ),
                OnRemoveAccountClickIntentExecutor(
                    loggerSource.navigator
                ),
                OnRemoveCardConfirmationApprovedIntentExecutor(
                    bankAccountParams = router,
                    pocketsSource.getPocketsDataSource(),
                    pocketsComponent.pocketsRepository,
                    errorHandler = storeSource.logger,
                    loggerSource.navigator
                )
            ),
            router = router,
            navigator = loggerSource.navigator
        )
    }
}
