/*
 * Keeps the suspended state of PocketListLoader.start between resumptions: its fields hold saved
 * values and a label, and resuming calls start again with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package ru.zalvovik.mobile.paymentsdk.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * State machine continuation for coroutine execution.
 */
internal class PocketListLoaderContinuation(
    private val owner: PocketListLoader,
    continuation: Continuation<Any?>?,
) :
    ContinuationImpl(continuation) {

    var pocketListLoader: PocketListLoader? = null
    var dispatcher: ActionDispatcher? = null
    var state: PaymentScenarioInfo? = null
    var labelBits = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the top bit of labelBits marks that start is being re-entered from this
        // continuation.
        labelBits = labelBits or Int.MIN_VALUE
        // Both arguments are null; the re-entered start gets its saved state from this object's
        // fields.
        return (owner::start as (PaymentScenarioInfo?, ActionDispatcher?, Continuation<Any?>) -> Any?)(null, null, this)
    }
}
