/*
 * Holds the registration feature's dependencies for one payment. It gets them from the payment
 * registry under a key of payment id plus this class, and it reuses the shared HTTP client
 * component.
 */
package ru.zalvovik.mobile.core.registration.di

import ru.zalvovik.mobile.core.di.PaymentComponentRegistry
import ru.zalvovik.mobile.core.httpclient.di.HttpClientComponent

/**
 * The constructor is private, so instances come only from getOrCreate.
 */
internal class RegistrationComponent private constructor(
    private val paymentId: String,
    private val httpClientComponent: HttpClientComponent,
) {
    companion object {
        fun getOrCreate(paymentId: String): RegistrationComponent {
            // Keying on both the payment id and the class keeps each payment's component separate.
            // The lambda builds a new one when the registry has to create it.
            return PaymentComponentRegistry.getOrCreate(paymentId, RegistrationComponent::class) {
                RegistrationComponent(
                    paymentId = paymentId,
                    httpClientComponent = HttpClientComponent.getOrCreate(),
                )
            }
        }
    }
}
