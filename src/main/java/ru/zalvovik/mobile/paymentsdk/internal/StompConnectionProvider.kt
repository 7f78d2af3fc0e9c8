/*
 * Connection provider for the STOMP client that forwards each call to an OkHttp provider built
 * lazily. The delegate connects to the server base URL plus "websocket". It sends a protocol
 * header listing the STOMP version, payment id and device token, plus an SDK version header.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import io.reactivex.Completable
import io.reactivex.Observable
import okhttp3.OkHttpClient
import ua.naiksoftware.stomp.dto.LifecycleEvent
import ua.naiksoftware.stomp.provider.ConnectionProvider
import ua.naiksoftware.stomp.provider.OkHttpConnectionProvider

/**
 * Кастомный делегирующий
 * [провайдер][ConnectionProvider]
 */
internal class StompConnectionProvider(
    private val paymentId: String,
    private val deviceIdentityHolder: TokenStorage
) : ConnectionProvider {

    /**
     * The server URL and token are read once, on first use rather than at construction, and then
     * stay fixed for this provider's lifetime.
     */
    private val delegate: OkHttpConnectionProvider by lazy {
        OkHttpConnectionProvider(
            InternalZalvovikPaymentSdk.server.baseUrl + "websocket",
            mapOf(
                "Sec-WebSocket-Protocol" to listOf("v12.stomp", paymentId, deviceIdentityHolder.token).joinToString(", "),
                "X-Sdk-Version" to "Android 0.113.0",
            ),
            OkHttpClient()
        )
    }

    override fun lifecycle(): Observable<LifecycleEvent> {
        return delegate.lifecycle()
    }

    override fun disconnect(): Completable {
        return delegate.disconnect()
    }

    override fun send(stompMessage: String): Completable {
        return delegate.send(stompMessage)
    }

    override fun messages(): Observable<String> {
        return delegate.messages()
    }
}
