// Stand-in for StompProtocolAndroid (ua.naiksoftware.stomp.StompClient), which Maven Central does not
// serve: a small STOMP 1.2 client over a ConnectionProvider (a websocket). connect() opens the socket
// and sends CONNECT with the heart-beats asked for; topic() subscribes to a destination once the server
// has answered CONNECTED and unsubscribes when disposed; send() sends a SEND frame. Heart-beats are
// negotiated as STOMP says: the client beats at max(its own, the server's wish), and a server that
// stays silent for three of its agreed periods is taken for lost (the socket is closed, the lifecycle
// reports an error).
package ua.naiksoftware.stomp

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.UUID
import java.util.concurrent.TimeUnit
import ua.naiksoftware.stomp.dto.LifecycleEvent
import ua.naiksoftware.stomp.dto.StompCommand
import ua.naiksoftware.stomp.dto.StompHeader
import ua.naiksoftware.stomp.dto.StompMessage
import ua.naiksoftware.stomp.provider.ConnectionProvider

class StompClient(private val connectionProvider: ConnectionProvider) {

    private var clientHeartbeat = 0
    private var serverHeartbeat = 0

    private val lifecycleSubject = PublishSubject.create<LifecycleEvent>()
    private val messageSubject = PublishSubject.create<StompMessage>()
    private val connected = BehaviorSubject.createDefault(false)
    private val disposables = CompositeDisposable()
    private var heartBeats: Disposable? = null

    @Volatile
    private var lastServerFrameAt = 0L

    val isConnected: Boolean get() = connected.value == true

    /** Beat to send to the server (ms); 0 sends none. */
    fun withClientHeartbeat(ms: Int): StompClient = apply { clientHeartbeat = ms }

    /** Beat wanted from the server (ms); 0 asks for none. */
    fun withServerHeartbeat(ms: Int): StompClient = apply { serverHeartbeat = ms }

    fun lifecycle(): Flowable<LifecycleEvent> = lifecycleSubject.toFlowable(BackpressureStrategy.BUFFER)

    @JvmOverloads
    @Synchronized
    fun connect(headers: List<StompHeader>? = null) {
        if (disposables.size() > 0) return
        disposables.add(
            connectionProvider.lifecycle().subscribe { event ->
                when (event.type) {
                    LifecycleEvent.Type.OPENED -> {
                        val connectHeaders = listOf(
                            StompHeader(StompHeader.VERSION, "1.1,1.2"),
                            StompHeader(StompHeader.HEART_BEAT, "$clientHeartbeat,$serverHeartbeat"),
                        ) + headers.orEmpty()
                        connectionProvider.send(StompMessage(StompCommand.CONNECT, connectHeaders, null).compile())
                            .subscribe({}, { lifecycleSubject.onNext(LifecycleEvent(LifecycleEvent.Type.ERROR, Exception(it))) })
                    }
                    else -> closed()
                }
                lifecycleSubject.onNext(event)
            },
        )
        disposables.add(
            connectionProvider.messages().subscribe { text ->
                lastServerFrameAt = System.currentTimeMillis()
                val message = StompMessage.from(text)
                when (message.stompCommand) {
                    StompCommand.UNKNOWN -> Unit // a heart-beat
                    StompCommand.CONNECTED -> {
                        startHeartBeats(message.findHeader(StompHeader.HEART_BEAT))
                        connected.onNext(true)
                    }
                    else -> messageSubject.onNext(message)
                }
            },
        )
    }

    /** Messages sent to [destinationPath]; subscribes once connected, unsubscribes on dispose. */
    @JvmOverloads
    fun topic(destinationPath: String, headerList: List<StompHeader>? = null): Flowable<StompMessage> {
        val id = UUID.randomUUID().toString()
        val subscribe = StompMessage(
            StompCommand.SUBSCRIBE,
            listOf(
                StompHeader(StompHeader.ID, id),
                StompHeader(StompHeader.DESTINATION, destinationPath),
                StompHeader(StompHeader.ACK, "auto"),
            ) + headerList.orEmpty(),
            null,
        )
        val unsubscribe = StompMessage(StompCommand.UNSUBSCRIBE, listOf(StompHeader(StompHeader.ID, id)), null)
        return Observable.merge(
            messageSubject.filter {
                it.findHeader(StompHeader.SUBSCRIPTION) == id ||
                    (it.stompCommand == StompCommand.ERROR)
            },
            waitConnected().andThen(connectionProvider.send(subscribe.compile())).toObservable(),
        )
            .doOnDispose {
                if (isConnected) connectionProvider.send(unsubscribe.compile()).onErrorComplete().subscribe()
            }
            .toFlowable(BackpressureStrategy.BUFFER)
    }

    fun send(destination: String, data: String?): Completable =
        waitConnected().andThen(
            connectionProvider.send(
                StompMessage(StompCommand.SEND, listOf(StompHeader(StompHeader.DESTINATION, destination)), data).compile(),
            ),
        )

    @Synchronized
    fun disconnect() {
        if (isConnected) {
            connectionProvider.send(StompMessage(StompCommand.DISCONNECT, emptyList(), null).compile())
                .onErrorComplete().blockingAwait()
        }
        connectionProvider.disconnect().onErrorComplete().blockingAwait()
        closed()
        disposables.clear()
    }

    fun disconnectCompletable(): Completable = Completable.fromAction { disconnect() }

    private fun waitConnected(): Completable = connected.filter { it }.firstElement().ignoreElement()

    private fun closed() {
        heartBeats?.dispose()
        heartBeats = null
        connected.onNext(false)
    }

    /** [serverHeader] is the server's `sx,sy`: it sends every sx ms, wants ours every sy ms. */
    private fun startHeartBeats(serverHeader: String?) {
        val (sx, sy) = serverHeader?.split(',')?.mapNotNull { it.trim().toIntOrNull() }
            ?.takeIf { it.size == 2 } ?: listOf(0, 0)
        val outgoing = if (clientHeartbeat > 0 && sy > 0) maxOf(clientHeartbeat, sy) else 0
        val incoming = if (serverHeartbeat > 0 && sx > 0) maxOf(serverHeartbeat, sx) else 0
        val beats = CompositeDisposable()
        if (outgoing > 0) {
            beats.add(
                Observable.interval(outgoing.toLong(), TimeUnit.MILLISECONDS)
                    .flatMapCompletable { connectionProvider.send("\n").onErrorComplete() }
                    .subscribe(),
            )
        }
        if (incoming > 0) {
            beats.add(
                Observable.interval(incoming.toLong(), TimeUnit.MILLISECONDS).subscribe {
                    if (System.currentTimeMillis() - lastServerFrameAt > 3L * incoming) {
                        closed()
                        connectionProvider.disconnect().onErrorComplete().subscribe()
                        lifecycleSubject.onNext(
                            LifecycleEvent(LifecycleEvent.Type.ERROR, Exception("No server heart-beat for ${3 * incoming} ms")),
                        )
                    }
                },
            )
        }
        heartBeats = beats
    }
}
