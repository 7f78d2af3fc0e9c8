// Stand-in for MVIKotlin 2.x extensions-coroutines (com.arkivanov.mvikotlin:mvikotlin-extensions-coroutines),
// not served by Maven Central: bind, BindingsBuilder, the Flow views of stores and views, SuspendBootstrapper.
package com.arkivanov.mvikotlin.extensions.coroutines

import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.store.Bootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.view.MviView
import com.arkivanov.mvikotlin.rx.observer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

interface BindingsBuilder {
    infix fun <T> Flow<T>.bindTo(consumer: suspend (T) -> Unit)

    infix fun <Model : Any> Flow<Model>.bindTo(view: MviView<Model, *>) {
        bindTo { model: Model -> view.render(model) }
    }

    infix fun <Intent : Any> Flow<Intent>.bindTo(store: Store<Intent, *, *>) {
        bindTo { intent: Intent -> store.accept(intent) }
    }
}

/** Starts and stops the bindings together: each binding collects its flow in one scope. */
class Binder internal constructor(
    private val mainContext: CoroutineContext,
    private val bindings: List<Pair<Flow<Any?>, suspend (Any?) -> Unit>>,
) {
    private var scope: CoroutineScope? = null

    fun start() {
        if (scope != null) return
        val s = CoroutineScope(mainContext + Job())
        scope = s
        bindings.forEach { (flow, consumer) ->
            s.launch { flow.collect { consumer(it) } }
        }
    }

    fun stop() {
        scope?.cancel()
        scope = null
    }
}

fun bind(mainContext: CoroutineContext, builder: BindingsBuilder.() -> Unit): Binder {
    val bindings = ArrayList<Pair<Flow<Any?>, suspend (Any?) -> Unit>>()
    val b = object : BindingsBuilder {
        @Suppress("UNCHECKED_CAST")
        override fun <T> Flow<T>.bindTo(consumer: suspend (T) -> Unit) {
            bindings += (this as Flow<Any?>) to (consumer as suspend (Any?) -> Unit)
        }
    }
    b.builder()
    return Binder(mainContext, bindings)
}

fun bind(
    lifecycle: Lifecycle,
    mode: BinderLifecycleMode,
    mainContext: CoroutineContext,
    builder: BindingsBuilder.() -> Unit,
): Binder {
    val binder = bind(mainContext, builder)
    binder.attachTo(lifecycle, mode)
    return binder
}

fun Binder.attachTo(lifecycle: Lifecycle, mode: BinderLifecycleMode): Binder {
    val callbacks = when (mode) {
        BinderLifecycleMode.CREATE_DESTROY -> object : Lifecycle.Callbacks {
            override fun onCreate() = start()
            override fun onDestroy() = stop()
        }
        BinderLifecycleMode.START_STOP -> object : Lifecycle.Callbacks {
            override fun onStart() = start()
            override fun onStop() = stop()
        }
        BinderLifecycleMode.RESUME_PAUSE -> object : Lifecycle.Callbacks {
            override fun onResume() = start()
            override fun onPause() = stop()
        }
    }
    lifecycle.subscribe(callbacks)
    return this
}

val <Event : Any> MviView<*, Event>.events: Flow<Event>
    get() = callbackFlow {
        val disposable = events(observer(onComplete = { channel.close() }, onNext = { trySend(it) }))
        awaitClose { disposable.dispose() }
    }

val <State : Any> Store<*, State, *>.states: Flow<State>
    get() = callbackFlow {
        val disposable = states(observer(onComplete = { channel.close() }, onNext = { trySend(it) }))
        awaitClose { disposable.dispose() }
    }

val <Label : Any> Store<*, *, Label>.labels: Flow<Label>
    get() = callbackFlow {
        val disposable = labels(observer(onComplete = { channel.close() }, onNext = { trySend(it) }))
        awaitClose { disposable.dispose() }
    }

/** A bootstrapper whose [bootstrap] runs in a coroutine on [mainContext]; [dispatch] sends actions. */
abstract class SuspendBootstrapper<Action : Any>(
    private val mainContext: CoroutineContext,
) : Bootstrapper<Action> {
    private var actionConsumer: ((Action) -> Unit)? = null
    private var scope: CoroutineScope? = null

    final override fun init(actionConsumer: (Action) -> Unit) {
        this.actionConsumer = actionConsumer
    }

    final override fun invoke() {
        val s = CoroutineScope(mainContext + Job())
        scope = s
        s.launch { bootstrap() }
    }

    abstract suspend fun bootstrap()

    protected fun dispatch(action: Action) {
        actionConsumer?.invoke(action)
    }

    override fun dispose() {
        scope?.cancel()
        scope = null
        actionConsumer = null
    }
}
