package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The payment API's holder and the payment's config from which [ScreenFactoryLambda] builds the
 * web payment's confirmation.
 */
internal class ScreenOwner(
    val apiHolder: StateProvider,
    val config: ZalvovikPaymentSdkContract.Payment.Config,
)
