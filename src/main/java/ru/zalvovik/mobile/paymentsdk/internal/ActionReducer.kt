package ru.zalvovik.mobile.paymentsdk.internal

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * A store hook written as a suspend function: the Kotlin side of [ActionExecutor]. The store's
 * [EventHandler] hands it each intent or action; it reads the state and sends results and labels
 * through the handler.
 */
internal interface ActionReducer<Intent : Any, State : Any, Result : Any, Label : Any> : ActionExecutor<Intent, State, Result, Label> {

    suspend fun executeSuspend(action: Intent, emitter: EventHandler<in Intent, *, State, Result, Label>)

    @Suppress("UNCHECKED_CAST")
    override fun execute(eventHandler: EventHandler<*, *, *, *, *>, action: Any, actionContinuation: ActionContinuation): Any? {
        val handler = eventHandler as EventHandler<in Intent, *, State, Result, Label>
        return suspend { executeSuspend(action as Intent, handler) }.startCoroutineUninterceptedOrReturn(actionContinuation)
    }
}
