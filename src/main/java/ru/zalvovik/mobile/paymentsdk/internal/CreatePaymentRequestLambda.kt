/*
 * Builds a new NetworkLogScheduler on each call from the provider's context and its components'
 * navigator.
 */
package ru.zalvovik.mobile.paymentsdk.internal

private class CreatePaymentRequestLambda(private val provider: DefaultComponentProvider) : () -> NetworkLogScheduler {
    override fun invoke(): NetworkLogScheduler = NetworkLogScheduler(provider.context, provider.components.navigator)
}
