@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package ru.zalvovik.mobile.paymentsdk.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SuspendResumeWrapper(
    private val owner: SmsCodeResender,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    var result: Any? = null
    var label = 0

    var deadline = 0L
    var delegate: SmsCodeResender? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks this as a resumption, so the countdown (runSideEffects) continues from label
        // instead of starting over.
        label = label or Int.MIN_VALUE
        return (owner::runSideEffects as (SmsConfirmationStore.TimerIntent?, EffectSink?, Continuation<Any?>) -> Any?)(null, null, this)
    }
}
