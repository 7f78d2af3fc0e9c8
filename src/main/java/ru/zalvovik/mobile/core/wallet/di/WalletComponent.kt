/*
 * Builds and caches the wallet dependencies for one payment. getOrCreate looks up the
 * payment-scoped registry by payment id and class, and constructs a component only when none is
 * stored. The component then lazily wires a WalletRepositoryImpl from that id and the HTTP client
 * of the shared HttpClientComponent.
 */
package ru.zalvovik.mobile.core.wallet.di

import ru.zalvovik.mobile.core.di.PaymentComponentRegistry
import ru.zalvovik.mobile.core.httpclient.di.HttpClientComponent
import ru.zalvovik.mobile.core.wallet.data.WalletRepositoryImpl
import ru.zalvovik.mobile.core.wallet.domain.WalletRepository

internal class WalletComponent private constructor(
    private val paymentId: String,
    private val httpClientComponent: HttpClientComponent,
) {

    /**
     * Created on first access and reused afterwards, so repeated reads on one component return the
     * same repository instance.
     */
    val walletRepository: WalletRepository by lazy {
        WalletRepositoryImpl(
            paymentId = paymentId,
            zalvovikHttpClient = httpClientComponent.zalvovikHttpClient
        )
    }

    companion object {
        // One component per payment, cached in the payment-scoped registry
        fun getOrCreate(paymentId: String): WalletComponent {
            return PaymentComponentRegistry.getOrCreate(paymentId, WalletComponent::class) {
                WalletComponent(
                    paymentId = paymentId,
                    httpClientComponent = HttpClientComponent.getOrCreate()
                )
            }
        }
    }
}
