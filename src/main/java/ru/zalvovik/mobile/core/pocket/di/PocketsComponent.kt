/*
 * Supplies the pockets repository for one payment: getOrCreate asks PaymentComponentRegistry for a
 * component keyed by paymentId and this class, passing a factory that builds it with
 * HttpClientComponent.getOrCreate().
 */
package ru.zalvovik.mobile.core.pocket.di

import ru.zalvovik.mobile.core.di.PaymentComponentRegistry
import ru.zalvovik.mobile.core.httpclient.di.HttpClientComponent
import ru.zalvovik.mobile.core.pocket.data.PocketsRepositoryImpl
import ru.zalvovik.mobile.core.pocket.domain.PocketsRepository

/**
 * The private constructor means instances are made only through getOrCreate.
 */
internal class PocketsComponent private constructor(
    private val paymentId: String,
    private val httpClientComponent: HttpClientComponent
) {

    /**
     * Built on first access, synchronized by lazy's default mode, then reused for this component's
     * lifetime.
     */
    val pocketsRepository: PocketsRepository by lazy {
        PocketsRepositoryImpl(
            paymentId = paymentId,
            zalvovikHttpClient = httpClientComponent.zalvovikHttpClient
        )
    }

    companion object {

        fun getOrCreate(paymentId: String): PocketsComponent =
            PaymentComponentRegistry.getOrCreate(paymentId, PocketsComponent::class) {
                PocketsComponent(
                    paymentId = paymentId,
                    httpClientComponent = HttpClientComponent.getOrCreate()
                )
            }
    }
}
