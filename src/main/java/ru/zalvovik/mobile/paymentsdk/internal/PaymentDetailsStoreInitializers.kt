package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The payment details store's factory ([PaymentDetailsStoreDependencies]): the legal-info store on
 * the holder's parts, showing the payment's details ([LegalInfoMapper]), as its bank selection names
 * none of the legal-info types.
 */
internal class PaymentDetailsFactoryInitializer(
    private val dependencies: PaymentDetailsStoreDependencies,
) : () -> LegalInfoStoreFactory {
    override fun invoke(): LegalInfoStoreFactory = LegalInfoStoreFactory(
        paymentId = dependencies.sessionKey,
        storeFactory = dependencies.featureDependencies.storeFactory,
        stateKeeper = dependencies.screenDependencies.store,
        dispatchers = dependencies.featureDependencies.dispatchers,
        legalInfoServiceApi = dependencies.networkComponent.retrofit.create(LegalInfoApi::class.java),
        errorHandler = dependencies.featureDependencies.logger,
        paymentRepository = dependencies.sdkComponents.gateway,
        legalInfoCase = LegalInfoMapper(dependencies.featureDependencies.tracker),
        paymentDetailsRepository = dependencies.paymentDetailsComponent.paymentDetailsRepository,
        loggerFactory = dependencies.featureComponents.navigator,
    )
}

/** The store, made by the holder's factory. */
internal class PaymentDetailsStoreInitializer(
    private val dependencies: PaymentDetailsStoreDependencies,
) : () -> LegalInfoStore {
    override fun invoke(): LegalInfoStore = (dependencies._factory.value as LegalInfoStoreFactory).create()
}

/** The store's starting state, by the holder's factory. */
internal class PaymentDetailsInitialStateInitializer(
    private val dependencies: PaymentDetailsStoreDependencies,
) : () -> BackAction.PaymentCompleted {
    override fun invoke(): BackAction.PaymentCompleted =
        (dependencies._factory.value as LegalInfoStoreFactory).createInitialState()
}
