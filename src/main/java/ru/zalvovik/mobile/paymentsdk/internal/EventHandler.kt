package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * The SDK's store executor (MVIKotlin-style): intents and bootstrapper actions are handled in
 * coroutines on the main dispatcher, results go to the store's reducer and labels to its label
 * subscribers. Actions go to the [actionExecutors] (the hooks a store is built with) or to an
 * override of [runSideEffects]; intents to an override of [handleIntent]. A store built with
 * [storeExecutors] ([WalletStoreExecutor]) hands its bootstrapper actions to them instead.
 */
internal open class EventHandler<Intent : Any, Action : Any, State : Any, Result : Any, Label : Any>(
    private val dispatcherProvider: DispatcherProvider,
    private val actionExecutors: Set<ActionExecutor<*, *, *, *>> = emptySet(),
    private val logger: TaggedLogger,
    private val storeExecutors: Set<StoreExecutor<*, *, *, *>> = emptySet(),
) : Executor<Intent, Action, State, Result, Label>, EffectSink {

    /** The Java stores' form: the hook set and the logger, [mask] as the compiler's default-argument mask. */
    constructor(dispatchers: DispatcherProvider, hooks: Set<ActionExecutor<*, *, *, *>>, logger: TaggedLogger, mask: Int) :
        this(dispatchers, hooks, logger)

    /** The form with two hook sets: [hooks] for intents, [storeExecutors] for the bootstrapper's actions. */
    constructor(
        dispatchers: DispatcherProvider,
        hooks: Set<ActionExecutor<*, *, *, *>>,
        storeExecutors: Set<StoreExecutor<*, *, *, *>>,
        logger: TaggedLogger,
    ) : this(dispatchers, hooks, logger, storeExecutors)

    private lateinit var callbacks: Executor.Callbacks<State, Result, Label>

    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.mainDispatcher)

    /** The store's current state. */
    val state: State
        get() = callbacks.state

    override fun init(callbacks: Executor.Callbacks<State, Result, Label>) {
        this.callbacks = callbacks
    }

    override fun handleIntent(intent: Intent) {
        launch { handleIntent(intent, this@EventHandler) }
    }

    override fun handleAction(action: Action) {
        // Bootstrapper actions run once the store's creator has subscribed to it: the main
        // dispatcher is immediate, so the action yields to the main loop first.
        launch {
            yield()
            runSideEffects(action, this@EventHandler)
        }
    }

    /** Handles one intent: by default each hook in turn (a store built with intent hooks). */
    open suspend fun handleIntent(intent: Intent, sink: EffectSink) = runHooks(intent)

    /** Handles one bootstrapper action: each hook in turn (each of the [storeExecutors], where the store has them). */
    open suspend fun runSideEffects(action: Action, sink: EffectSink) {
        if (storeExecutors.isEmpty()) return runHooks(action)
        for (executor in storeExecutors) {
            suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                executor.execute(this, action, ContinuationAdapter(continuation))
            }
        }
    }

    private suspend fun runHooks(action: Any) {
        for (executor in actionExecutors) {
            suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                executor.execute(this, action, ContinuationAdapter(continuation))
            }
        }
    }

    /** Sends a label to the store's subscribers (on the main thread). */
    fun emitLabel(label: Label) {
        callbacks.onLabel(label)
    }

    suspend fun emit(label: Label) = emitLabel(label)

    suspend fun publish(label: Label) = emitLabel(label)

    /** Sends a result to the store's reducer. */
    suspend fun dispatch(result: Result) {
        callbacks.onResult(result)
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun launch(block: suspend CoroutineScope.() -> Unit) {
        scope.launch {
            runCatching { block() }.onFailure {
                if (it is kotlinx.coroutines.CancellationException) throw it
                logger.logException(it) { "Store failed to handle an event" }
            }
        }
    }

    private class ContinuationAdapter(private val continuation: Continuation<Unit>) : ActionContinuation {
        override val context: CoroutineContext
            get() = continuation.context

        override fun resumeWith(result: kotlin.Result<Unit>) = continuation.resumeWith(result)
    }
}
