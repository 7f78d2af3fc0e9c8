package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Поставщик токена, передаваемый при инициализации ZalvovikMobileCoreSdk
 */
object CoreSettingsSupplier : () -> String? {
    /**
     * Read on every call, so a token set or cleared later is picked up.
     */
    override fun invoke(): String? = ServiceLocator.resolve(DbProvider::class.java, DbProviderFactory).handler.token
}
