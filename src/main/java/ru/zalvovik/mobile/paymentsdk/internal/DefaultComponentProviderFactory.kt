package ru.zalvovik.mobile.paymentsdk.internal

/** Builds the provider of the log-upload scheduler over the SDK's logger container. */
internal object DefaultComponentProviderFactory : () -> DefaultComponentProvider {
    override fun invoke(): DefaultComponentProvider =
        DefaultComponentProvider(InternalZalvovikPaymentSdk.application, SdkLoggingContainer.Factory.createSdk)
}
