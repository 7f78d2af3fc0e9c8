package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Создаёт [PaymentSession] для платежа с зависимостями из [ServiceLocator].
 */
internal class PaymentSessionFactory(
    private val paymentId: String
) : (String) -> PaymentSession {
    /**
     * Each call builds a new session from CoreComponent and three services resolved through
     * ServiceLocator, each with its own provider.
     */
    override fun invoke(it: String): PaymentSession {
        val core = CoreComponent.get()
        val apiService = ServiceLocator.resolve(PaymentApiService::class.java, PaymentApiServiceProvider)
        val eventTracker = ServiceLocator.resolve(PaymentEventTracker::class.java, PaymentEventTrackerProvider)
        val storage = ServiceLocator.resolve(DefaultPaymentStorage::class.java, DefaultPaymentStorageProvider)
        return PaymentSession(paymentId, core, apiService, storage, eventTracker)
    }
}
