package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentStoreProvider(
    val container: StoreComponent,
) : () -> PaymentStoreFactory {
    /**
     * Each call builds a new factory with new handler instances. setOf keeps this insertion order,
     * and handlers that are equal collapse into one.
     */
    override fun invoke() = PaymentStoreFactory(
        initParams = container.initParams,
        storeFactory = container.componentProvider.storeFactory(),
        stateStorage = container.stateStorageProvider.stateStorage(),
        dispatchers = container.componentProvider.dispatcherProvider(),
        actions = setOf(
            SubmitEffectHandler(),
            CardFormExecutor(),
            PaymentActionHandler(),
            PhoneValidationStep(container.componentProvider.phoneValidator()),
            OnNextClickedIntentExecutor2(
                paymentId = container.paymentId,
                initParams = container.initParams,
                api = container.apiProvider.webPaymentApi(),
                errorHandler = container.componentProvider.errorHandler(),
                cybertonica = container.cybertonicaProvider.cybertonicaWrapper(),
                zalvovikLogger = container.loggerProvider.logger(),
            ),
        ),
        logger = container.loggerProvider.logger(),
    )
}
