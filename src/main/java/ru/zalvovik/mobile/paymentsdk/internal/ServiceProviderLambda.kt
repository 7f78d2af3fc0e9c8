/*
 * Builds a fresh WebPaymentOperationCompleter on each call around the payment API from the core
 * component's API module.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ServiceProviderLambda(private val paymentCoreComponent: PaymentCoreComponent) : () -> WebPaymentOperationCompleter {
    override fun invoke(): WebPaymentOperationCompleter {
        return WebPaymentOperationCompleter(paymentCoreComponent.apiModule.getPaymentApi())
    }
}
