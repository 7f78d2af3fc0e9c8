package ru.zalvovik.mobile.paymentsdk.internal

/** The view-model provider `PaymentApiComponent` is built with; the component calls no member of it. */
internal interface SdkViewModelProvider

internal class SdkViewModelProviderImpl : SdkViewModelProvider

/** Builds the provider for the service locator (key `SdkViewModelProviderImpl`). */
internal object SdkViewModelProviderFactory : () -> SdkViewModelProviderImpl {
    override fun invoke() = SdkViewModelProviderImpl()
}
