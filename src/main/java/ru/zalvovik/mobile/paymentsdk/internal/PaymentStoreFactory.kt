/*
 * Assembles a BankAccountInfoFactory from StoreDependencies each time it is invoked. It takes the
 * store factory, state storage, dispatchers and init params from the dependencies. It then builds
 * a fresh set of action executors and passes them, with a logger factory, to the factory
 * constructor. Each invocation creates new executor instances, and nothing is kept between calls.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.StoreFactory

internal class PaymentStoreFactory(
    private val dependencies: StoreDependencies,
) : () -> BankAccountInfoFactory {
    override fun invoke(): BankAccountInfoFactory {
        val physicalFactory: StoreFactory = dependencies.component.storeFactory()
        val storage = dependencies.stateStorageProvider.stateStorage()
        val dispatchers: DispatcherProvider = dependencies.component.dispatcherProvider()
        val component = dependencies.component
        val initParams = dependencies.initParams
        val loggerFactory = dependencies.loggerFactoryProvider.loggerFactory()
        val paymentId = dependencies.paymentId
        val smsCodeService = dependencies.smsCodeServiceProvider.smsCodeServiceApi()
        val errorMapper = component.errorHandler()
        // loggerFactory() is called separately here, for the store and for each executor below.
        // Whether these calls return one shared instance depends on the provider.
        val executorLoggerFactory = dependencies.loggerFactoryProvider.loggerFactory()
        val messageRepository = dependencies.repositories.messageRepository
        val bankAccountApi: BankAccountApi = dependencies.apiServiceHolder.bankAccountApiService
        val walletApi = dependencies.walletApiProvider.walletApi()
        val bankAccountRepository = dependencies.bankRepositories.bankAccountRepository
        // setOf keeps insertion order, so the executors are iterated in the order they are listed
        // here. Any entries that compare equal to each other would be kept only once.
        val actionExecutors = setOf(
            ImmediateEffectHandler(),
            LegalInfoExecutor(),
            ProcessClickExecutor(
                paymentId = paymentId,
                smsCodeServiceApi = smsCodeService,
                bankAccountInfoParams = initParams,
                messageRepository = messageRepository,
                errorHandler = errorMapper,
                bankAccountRepository = bankAccountRepository,
                bankAccountApiService = bankAccountApi,
                cybertonicaWrapper = walletApi,
                loggerFactory = executorLoggerFactory
            ),
            LoadFeature(dependencies.loggerFactoryProvider.loggerFactory()),
            ErrorFeature(dependencies.loggerFactoryProvider.loggerFactory())
        )
        return BankAccountInfoFactory(physicalFactory, storage, dispatchers, initParams, actionExecutors, loggerFactory)
    }
}
