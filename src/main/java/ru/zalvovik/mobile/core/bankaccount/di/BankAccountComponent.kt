/*
 * Gets one component for a paymentId through PaymentComponentRegistry, and from it lazily builds a
 * BankAccountRepositoryImpl bound to that paymentId and the HTTP client component's client.
 */
package ru.zalvovik.mobile.core.bankaccount.di

import ru.zalvovik.mobile.core.bankaccount.data.BankAccountRepositoryImpl
import ru.zalvovik.mobile.core.bankaccount.domain.BankAccountRepository
import ru.zalvovik.mobile.core.di.PaymentComponentRegistry
import ru.zalvovik.mobile.core.httpclient.di.HttpClientComponent

/**
 * The constructor is private, so instances can only come from getOrCreate.
 */
public class BankAccountComponent private constructor(
    private val paymentId: String,
    private val httpClientComponent: HttpClientComponent,
) {
    /**
     * Built on first access and then reused, so the HTTP client is read at that point, not at
     * construction.
     */
    public val bankAccountRepository: BankAccountRepository by lazy {
        BankAccountRepositoryImpl(paymentId, httpClientComponent.zalvovikHttpClient)
    }

    public companion object {
        public fun getOrCreate(paymentId: String): BankAccountComponent {
            return PaymentComponentRegistry.getOrCreate(
                paymentId,
                BankAccountComponent::class,
                { BankAccountComponent(paymentId, HttpClientComponent.getOrCreate()) },
            )
        }
    }
}
