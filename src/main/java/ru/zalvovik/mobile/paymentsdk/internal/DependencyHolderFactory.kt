package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Builds a payment's [DependencyHolder] on the SDK's logging components.
 */
internal object DependencyHolderFactory : () -> DependencyHolder {
    override fun invoke(): DependencyHolder = DependencyHolder(SdkContainer2.Factory2.createSdk)
}
