package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Builds the local SBP settings (the latest used bank) of an [SdkContainer], on its app context.
 */
internal class AnalyticsFactory(private val container: SdkContainer) : () -> SbpSettingsStorage {
    override fun invoke(): SbpSettingsStorage = SbpSettingsStorage(container.appContext)
}
