// Stand-in for StompProtocolAndroid (ua.naiksoftware.stomp.provider.OkHttpConnectionProvider), which
// Maven Central does not serve: a websocket on OkHttp, opened when messages() is first subscribed,
// with the given handshake headers; lifecycle events and text frames are passed on as they come.
package ua.naiksoftware.stomp.provider

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import ua.naiksoftware.stomp.dto.LifecycleEvent

class OkHttpConnectionProvider(
    private val uri: String,
    private val connectHttpHeaders: Map<String, String>,
    private val okHttpClient: OkHttpClient,
) : ConnectionProvider {

    private val lifecycleSubject = PublishSubject.create<LifecycleEvent>()
    private val messagesSubject = PublishSubject.create<String>()

    @Volatile
    private var webSocket: WebSocket? = null

    override fun messages(): Observable<String> =
        messagesSubject.doOnSubscribe { if (webSocket == null) open() }

    override fun send(stompMessage: String): Completable = Completable.fromCallable {
        val socket = webSocket ?: throw IllegalStateException("Not connected")
        socket.send(stompMessage)
    }

    override fun lifecycle(): Observable<LifecycleEvent> = lifecycleSubject

    override fun disconnect(): Completable = Completable.fromAction {
        webSocket?.close(1000, "")
        webSocket = null
    }

    @Synchronized
    private fun open() {
        if (webSocket != null) return
        val request = Request.Builder().url(uri).apply {
            connectHttpHeaders.forEach { (name, value) -> addHeader(name, value) }
        }.build()
        webSocket = okHttpClient.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                lifecycleSubject.onNext(LifecycleEvent(LifecycleEvent.Type.OPENED))
            }

            // Only text frames reach messages(). Binary frames are dropped here, while the
            // library's provider also passes them on, read as UTF-8.
            override fun onMessage(webSocket: WebSocket, text: String) {
                messagesSubject.onNext(text)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                this@OkHttpConnectionProvider.webSocket = null
                lifecycleSubject.onNext(LifecycleEvent(LifecycleEvent.Type.CLOSED))
            }

            // A failure reports only ERROR here, while the library's provider reports ERROR and
            // then CLOSED.
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                this@OkHttpConnectionProvider.webSocket = null
                lifecycleSubject.onNext(LifecycleEvent(LifecycleEvent.Type.ERROR, Exception(t)))
            }
        })
    }
}
