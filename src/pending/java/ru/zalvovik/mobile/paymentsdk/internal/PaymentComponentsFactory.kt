package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.core.paymentdetails.di.PaymentDetailsComponent

/**
 * Builds the payment details model for the captured payment id; the argument passed to [invoke] is ignored.
 */
internal class PaymentComponentsFactory(private val paymentId: String) : (String) -> PaymentDetailsModel {
    /**
     * Payment-scoped lookups always use the captured paymentId, never the argument, so every call
     * targets the same payment.
     */
    override fun invoke(it: String) = PaymentDetailsModel(
        paymentId = paymentId,
        providerSettings = PaymentSettingsProvider.get(),
        appDependencies = AppDependencies.get(),
        networkModule = NetworkModule.get(),
        paymentDetailsComponent = PaymentDetailsComponent.getOrCreate(paymentId),
        sdkContainer = ComponentRegistry.getOrCreate(
            SdkContainer::class.java,
            SdkContainer.Companion.DefaultFactory
        ),
        paymentDetailsContainer = PaymentComponentRegistry.getOrCreate(
            paymentId,
            SdkComponents::class.java,
            PaymentScopeFactory(paymentId)
        )
    )
}
