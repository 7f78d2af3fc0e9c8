/*
 * Supplies a PaymentDetailsRepository tied to one payment id and wired to the shared HTTP client
 * component. The private constructor leaves getOrCreate as the only way in. It hands
 * PaymentComponentRegistry the id, this class and a factory, and that factory builds a component
 * only when the registry invokes it.
 */
package ru.zalvovik.mobile.core.paymentdetails.di

import ru.zalvovik.mobile.core.di.PaymentComponentRegistry
import ru.zalvovik.mobile.core.httpclient.di.HttpClientComponent
import ru.zalvovik.mobile.core.paymentdetails.data.PaymentDetailsRepositoryImpl
import ru.zalvovik.mobile.core.paymentdetails.domain.PaymentDetailsRepository

internal class PaymentDetailsComponent private constructor(
    private val paymentId: String,
    private val httpClientComponent: HttpClientComponent,
) {

    companion object {

        fun getOrCreate(paymentId: String): PaymentDetailsComponent {
            return PaymentComponentRegistry.getOrCreate(paymentId, PaymentDetailsComponent::class) {
                PaymentDetailsComponent(
                    paymentId = paymentId,
                    httpClientComponent = HttpClientComponent.getOrCreate(),
                )
            }
        }
    }

    /**
     * Kotlin's lazy creates this on first read, and every later read reuses it.
     */
    val paymentDetailsRepository: PaymentDetailsRepository by lazy {
        PaymentDetailsRepositoryImpl(
            paymentId = paymentId,
            zalvovikHttpClient = httpClientComponent.zalvovikHttpClient,
        )
    }

}
