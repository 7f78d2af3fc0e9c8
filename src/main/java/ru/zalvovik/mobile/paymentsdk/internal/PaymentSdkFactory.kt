package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The SDK's factory over the shared [ComponentHolder], as [paymentSdkFactory] builds it.
 */
internal class PaymentSdkFactory(
    private val componentHolder: ComponentHolder,
)
