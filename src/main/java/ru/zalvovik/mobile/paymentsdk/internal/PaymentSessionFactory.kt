/*
 * Builds a PaymentSession for the stored payment id. The network core comes from
 * NetworkModule.instance, and three other dependencies come from ServiceLocator, each resolved by
 * class with a provider factory. All four are fetched anew on each invocation.
 */
package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Создаёт [PaymentSession] для платежа с зависимостями из [ServiceLocator].
 */
internal class PaymentSessionFactory(
    private val paymentId: String
) : (String) -> PaymentSession {
    override fun invoke(it: String): PaymentSession {
        val core = NetworkModule.instance
        val apiService = ServiceLocator.resolve(ContextClientHolder::class.java, MainServiceProvider)
        val eventTracker = ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory)
        val storage = ServiceLocator.resolve(WebPaymentApiProvider::class.java, WebPaymentApiProviderFactory)
        return PaymentSession(paymentId, core, apiService, storage, eventTracker)
    }
}
