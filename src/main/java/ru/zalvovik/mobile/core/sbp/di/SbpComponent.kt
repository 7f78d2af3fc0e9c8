/*
 * Supplies one SBP component per payment id through the payment registry, and builds its
 * repository lazily from the HTTP client component.
 */
package ru.zalvovik.mobile.core.sbp.di

import ru.zalvovik.mobile.core.di.PaymentComponentRegistry
import ru.zalvovik.mobile.core.httpclient.di.HttpClientComponent
import ru.zalvovik.mobile.core.sbp.data.SbpRepositoryImpl
import ru.zalvovik.mobile.core.sbp.domain.SbpRepository

internal class SbpComponent private constructor(
    private val paymentId: String,
    private val httpClientComponent: HttpClientComponent
) {
    companion object {
        /**
         * Asks the registry for the instance stored under this payment id and class; the lambda
         * builds it otherwise.
         */
        fun getOrCreate(
            paymentId: String
        ): SbpComponent =
            PaymentComponentRegistry.getOrCreate(paymentId, SbpComponent::class) {
                SbpComponent(
                    paymentId = paymentId,
                    httpClientComponent = HttpClientComponent.getOrCreate()
                )
            }
    }

    /**
     * Created on first access, then reused for this component's payment id.
     */
    val sbpRepository: SbpRepository by lazy {
        SbpRepositoryImpl(
            paymentId = paymentId,
            zalvovikHttpClient = httpClientComponent.zalvovikHttpClient
        )
    }
}
