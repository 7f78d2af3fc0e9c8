/*
 * Wires the fees repository for one payment id. getOrCreate fetches or builds the component
 * through the per-payment registry and supplies the singleton HTTP client component. The
 * repository is created only on first access. An instance lives until the registry releases that
 * payment id or is cleared.
 */
package ru.zalvovik.mobile.core.fee.di

import ru.zalvovik.mobile.core.di.PaymentComponentRegistry
import ru.zalvovik.mobile.core.fee.data.FeesRepositoryImpl
import ru.zalvovik.mobile.core.fee.domain.FeesRepository
import ru.zalvovik.mobile.core.httpclient.di.HttpClientComponent

/**
 * Private, so instances come only from getOrCreate and stay cached per payment id.
 */
internal class FeesComponent private constructor(
    private val paymentId: String,
    private val httpClientComponent: HttpClientComponent,
) {
    /**
     * Reads zalvovikHttpClient only on first access, then reuses the same repository.
     */
    val feesRepository: FeesRepository by lazy {
        FeesRepositoryImpl(
            paymentId = paymentId,
            zalvovikHttpClient = httpClientComponent.zalvovikHttpClient,
        )
    }

    companion object {
        fun getOrCreate(paymentId: String): FeesComponent {
            return PaymentComponentRegistry.getOrCreate(
                paymentId = paymentId,
                clazz = FeesComponent::class,
            ) {
                // Runs only when the registry holds no FeesComponent for this id.
                FeesComponent(
                    paymentId = paymentId,
                    httpClientComponent = HttpClientComponent.getOrCreate(),
                )
            }
        }
    }
}
