package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Holds the payment's [LazyApiHolder], whose image loader [StateProviderLambda] reads.
 */
internal class PaymentComponentHolder(
    val component: LazyApiHolder,
)
