package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The payment's repository that [PaymentCoreRepositoryProvider] makes from the splash's graph: the
 * SDK's API key, the payment API, the payment's summary and the anti-fraud wallet. Nothing
 * calls any of its members.
 */
internal class PaymentCoreRepository(
    private val apiKey: String,
    private val paymentApiService: PaymentApi,
    private val paymentSummaryRepository: PaymentSummaryRepository,
    private val clientApiService: WalletApi,
)
