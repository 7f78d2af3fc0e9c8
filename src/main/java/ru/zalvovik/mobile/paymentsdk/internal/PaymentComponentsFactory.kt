/*
 * Creates a PaymentDetailsModel whose dependencies are gathered from shared instances and from
 * stores keyed by one payment id.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.core.paymentdetails.di.PaymentDetailsComponent

/**
 * Builds the payment details model for the captured payment id; the argument passed to [invoke] is ignored.
 */
internal class PaymentComponentsFactory(private val paymentId: String) : (String) -> PaymentDetailsModel {
    /**
     * Each call builds a new model. The details component and retry store are looked up or created
     * under the stored paymentId, so they belong to that payment. The params, state store, network
     * and logging parts come from process-wide instances.
     */
    override fun invoke(it: String) = PaymentDetailsModel(PaymentDetailsDependencies(
        paymentId = paymentId,
        paymentDetailsParams = PaymentServiceLocator.getInstance(),
        stateStore = AppDependencies.getInstance(),
        networkComponent = NetworkModule.instance,
        paymentDetailsComponent = PaymentDetailsComponent.getOrCreate(paymentId),
        configStore = ServiceLocator.getComponent(
            LoggingComponentKey::class.java,
            LoggingComponentKey.DefaultSdkCreator
        ),
        retryStore = PaymentScopeStorage.getOrCreate(
            paymentId,
            SdkComponents::class.java,
            PaymentSessionFactory(paymentId)
        )
    ))
}
