package ru.zalvovik.mobile.paymentsdk.internal

internal class StoreCreator2(
    private val component: PaymentDetailsDependencies2,
) : (() -> LegalInfoStoreFactory) {

    /**
     * Each call builds a new factory. storeFactory and dispatchers both come from storeComponent.
     */
    override fun invoke(): LegalInfoStoreFactory = LegalInfoStoreFactory(
        paymentId = component.paymentId,
        storeFactory = component.storeComponent.storeFactory(),
        stateStorage = component.stateComponent.stateStorage(),
        dispatchers = component.storeComponent.dispatchers(),
        legalInfoApi = component.legalInfoServiceApi,
        errorMapper = component.storeComponent.errorMapper(),
        paymentSummaryRepository = component.paymentSummaryComponent.paymentSummaryRepository(),
        legalInfoCase = component.legalInfoCase,
        paymentDetailsRepository = component.paymentDetailsComponent.paymentDetailsRepository,
        loggerFactory = component.loggerComponent.loggerFactory(),
    )
}
