package ru.zalvovik.mobile.paymentsdk.internal

import javax.inject.Provider

/**
 * What [CreateStateLambda] makes the saved card's code handler from: the payment and the providers
 * of its card API and of the wallet API that fetches the anti-fraud token.
 */
internal class CardPaymentDependencies(
    val paymentId: String,
    val cardApiServiceProvider: Provider<CardPaymentApi>,
    val cybertonicaWrapperProvider: Provider<WalletApi>,
)
