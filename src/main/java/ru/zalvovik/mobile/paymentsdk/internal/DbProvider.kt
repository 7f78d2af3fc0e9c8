package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Holds the device identity the backend gave this installation (initializeClient/sdk): the core
 * SDK reads it for its requests, release() drops it. It lives in memory only; RootActivity keeps it
 * across recreation through its saved state.
 */
internal class DbProvider(val handler: TokenStorage) : DeviceIdentityDependencies {
    override fun getDeviceIdentity(): TokenStorage = handler
}

/** The service locator's creator of the container: [DeviceIdentityKeyFactory]. */
internal object DbProviderFactory : () -> DbProvider by DeviceIdentityKeyFactory

internal class DeviceIdentityHolder : TokenStorage {
    @Volatile
    private var token: String? = null

    override fun getToken(): String? = token

    override fun setToken(token: String?) {
        this.token = token
    }
}
