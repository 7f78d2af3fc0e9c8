/*
 * Acts as a factory function. Each call builds a new PaymentCoreRepository from the component's
 * API key, payment API service, payment summary repository and wallet API.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentCoreRepositoryProvider(
    private val component: PaymentCoreAccessKeyBase
) : () -> PaymentCoreRepository {

    override fun invoke(): PaymentCoreRepository {
        return PaymentCoreRepository(
            apiKey = component.apiKey,
            paymentApiService = component.paymentApiServiceHolder.paymentApiService,
            paymentSummaryRepository = component.paymentSummaryRepositoryHolder.paymentSummaryRepository,
            clientApiService = component.walletApiHolder.walletApi
        )
    }
}
