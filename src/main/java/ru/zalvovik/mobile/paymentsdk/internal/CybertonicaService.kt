package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import ru.zalvovik.mobile.paymentsdk.internal.feature.cybertonica.data.CybertonicaApi

/**
 * Fetches the anti-fraud token (the session id) for requests. A failed fetch is logged and gives
 * no token, so requests go out without one. The profile calls of the wallet API have no anti-fraud
 * counterpart and change nothing.
 */
internal class CybertonicaService(
    private val dispatchers: DispatcherProvider,
    private val cybertonicaApi: CybertonicaApi,
    loggerFactory: LoggerFactory,
) : WalletApi {

    private val logger = loggerFactory.createLogger("CybertonicaService")

    override suspend fun fetchToken(): String? = withContext(dispatchers.ioDispatcher) {
        runCatching { cybertonicaApi.getSessionId().sessionId }
            .onFailure { if (it is CancellationException) throw it }
            .onFailure { logger.logException(it) { "Could not fetch the anti-fraud token" } }
            .getOrNull()
    }

    override suspend fun updateProfile(firstName: String, lastName: String, phoneNumber: String) = Unit

    override suspend fun deleteItem(id: String) = Unit

    override suspend fun clearSession() = Unit
}
