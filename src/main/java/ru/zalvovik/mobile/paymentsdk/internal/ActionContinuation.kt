package ru.zalvovik.mobile.paymentsdk.internal

import kotlin.coroutines.Continuation

/**
 * The continuation an [ActionExecutor] gets from [EventHandler]: the store's suspended call, passed
 * on to the handler's own suspend calls (publish, dispatch) and resumed when the executor is done.
 */
interface ActionContinuation : Continuation<Unit>
