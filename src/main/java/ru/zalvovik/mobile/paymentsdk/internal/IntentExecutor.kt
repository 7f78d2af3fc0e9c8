package ru.zalvovik.mobile.paymentsdk.internal

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * A store hook written as a suspend function of the store's executor ([EventHandler]) and one
 * intent; the executor runs it, as any [ActionExecutor], for each intent the store gets.
 */
internal interface IntentExecutor<Intent : Any, State : Any, Result : Any, Label : Any> : ActionExecutor<Intent, State, Result, Label> {

    suspend fun execute(eventHandler: EventHandler<in Intent, *, State, Result, Label>, action: Intent)

    @Suppress("UNCHECKED_CAST")
    override fun execute(eventHandler: EventHandler<*, *, *, *, *>, action: Any, actionContinuation: ActionContinuation): Any? {
        val handler = eventHandler as EventHandler<in Intent, *, State, Result, Label>
        return suspend { execute(handler, action as Intent) }.startCoroutineUninterceptedOrReturn(actionContinuation)
    }
}
