/*
 * Supplies a PaymentRepository tied to one payment id and built on the shared HTTP client
 * component. The private constructor leaves getOrCreate as the only way to get an instance; it
 * passes PaymentComponentRegistry the id, this class and a factory that constructs the component.
 */
package ru.zalvovik.mobile.core.payment.di

import ru.zalvovik.mobile.core.di.PaymentComponentRegistry
import ru.zalvovik.mobile.core.httpclient.di.HttpClientComponent
import ru.zalvovik.mobile.core.payment.data.PaymentRepositoryImpl
import ru.zalvovik.mobile.core.payment.domain.PaymentRepository

internal class PaymentComponent private constructor(
    private val paymentId: String,
    private val httpClientComponent: HttpClientComponent,
) {

    companion object {

        fun getOrCreate(paymentId: String): PaymentComponent {
            return PaymentComponentRegistry.getOrCreate(paymentId, PaymentComponent::class) {
                PaymentComponent(
                    paymentId = paymentId,
                    httpClientComponent = HttpClientComponent.getOrCreate(),
                )
            }
        }
    }

    /**
     * Kotlin's lazy builds the repository once, on first access, from the constructor's id and
     * client, and later reads return that same instance.
     */
    val paymentRepository: PaymentRepository by lazy {
        PaymentRepositoryImpl(
            paymentId = paymentId,
            zalvovikHttpClient = httpClientComponent.zalvovikHttpClient,
        )
    }

}
