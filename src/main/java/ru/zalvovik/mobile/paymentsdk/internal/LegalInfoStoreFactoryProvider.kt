/*
 * Builds a new legal info store factory on every call. The payment id, service API and case come
 * straight from the component. The store factory, state storage, dispatchers, error mapper,
 * summary and details repositories and logger factory come from its nested sub-components.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class LegalInfoStoreFactoryProvider(
    private val component: LegalInfoComponent,
) : (() -> LegalInfoStoreFactory) {

    override fun invoke(): LegalInfoStoreFactory = LegalInfoStoreFactory(
        paymentId = component.paymentId,
        storeFactory = component.storeComponent.storeFactory(),
        stateKeeper = component.stateComponent.stateStorage(),
        dispatchers = component.storeComponent.dispatchers(),
        legalInfoServiceApi = component.legalInfoServiceApi,
        errorHandler = component.storeComponent.errorMapper(),
        paymentRepository = component.paymentSummaryComponent.paymentSummaryRepository(),
        legalInfoCase = component.legalInfoCase,
        paymentDetailsRepository = component.paymentDetailsComponent.paymentDetailsRepository,
        loggerFactory = component.loggerComponent.loggerFactory(),
    )
}
