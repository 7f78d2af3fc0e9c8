package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Builds the SBP banks repository of an [SdkContainer] for its payment, on the container's banks
 * API and local settings.
 */
internal class SdkComponentFactory(private val container: SdkContainer) : () -> BankRepository {
    override fun invoke(): BankRepository = SbpBankRepositoryImpl(
        container.merchantId,
        container.router.value as SbpBanksApi,
        container.analytics.value as SbpSettingsStorage,
        container.appContext,
    )
}
