/*
 * Builds a new MobileStoreFactory from the container on each call, wiring in its init params,
 * store factory, state storage, dispatchers, logger and a set of five intent delegates. Every
 * invocation creates new delegate instances, and the mobile-pay executor also receives the payment
 * id, web payment API, error handler and cybertonica wrapper taken from the same container.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentStoreProvider(
    val container: StoreComponent,
) : () -> MobileStoreFactory {
    override fun invoke() = MobileStoreFactory(
        initParams = container.initParams,
        storeFactory = container.componentProvider.storeFactory(),
        stateKeeper = container.stateStorageProvider.stateStorage(),
        dispatchers = container.componentProvider.dispatcherProvider(),
        intentDelegates = setOf(
            TinkoffPayActionExecutor(),
            CardFormExecutor(),
            PaymentActionHandler(),
            PhoneValidationStep(container.componentProvider.phoneValidator()),
            MobilePayClickedIntentExecutor(
                paymentId = container.paymentId,
                initParams = container.initParams,
                webPaymentApiService = container.apiProvider.webPaymentApi(),
                errorHandler = container.componentProvider.errorHandler(),
                cybertonicaWrapper = container.cybertonicaProvider.cybertonicaWrapper(),
                loggerFactory = container.loggerProvider.logger(),
            ),
        ),
        loggerFactory = container.loggerProvider.logger(),
    )
}
