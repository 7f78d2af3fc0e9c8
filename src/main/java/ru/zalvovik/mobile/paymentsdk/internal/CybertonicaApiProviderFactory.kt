package ru.zalvovik.mobile.paymentsdk.internal

/** Builds the anti-fraud API provider over the SDK's logger container, dependencies and network. */
internal object CybertonicaApiProviderFactory : () -> CybertonicaApiProvider {
    override fun invoke(): CybertonicaApiProvider =
        CybertonicaApiProvider(SdkLoggingContainer.Factory.createSdk, AppDependencies.getInstance(), NetworkModule.instance)
}
