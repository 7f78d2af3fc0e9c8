/*
 * Returns a factory that builds a new PaymentSummaryRepository on every call from the owner's key,
 * a Retrofit-created PaymentSummaryApi, payment and wallet APIs, and the network client.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal fun paymentSummaryApi(owner: SdkComponents): () -> PaymentSummaryRepository {
    return {
        PaymentSummaryRepository(
            owner.key,
            owner.storage.retrofit.create(PaymentSummaryApi::class.java),
            owner.config.paymentApi,
            owner.api.walletApi,
            owner.network.client.value
        )
    }
}
