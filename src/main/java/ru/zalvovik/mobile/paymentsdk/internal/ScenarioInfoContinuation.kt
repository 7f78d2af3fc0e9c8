/*
 * Continuation for suspending ViewStyleHandler.start. The Suppress list lets it extend the
 * stdlib-internal ContinuationImpl and read Result.value. On resumption, invokeSuspend stores the
 * result, sets the top bit of label, and calls start again with null arguments and itself as the
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package ru.zalvovik.mobile.paymentsdk.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ScenarioInfoContinuation(
    val owner2: ViewStyleHandler,
    continuation: Continuation<PaymentScenarioInfo?>?,
) : ContinuationImpl(continuation as Continuation<Any?>?) {
    var dispatcher: ActionDispatcher? = null
    var scenarioInfo: PaymentScenarioInfo? = null
    var label: Int = 0
    var owner: ViewStyleHandler? = null
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Integer.MIN_VALUE
        return (owner2::start as (PaymentScenarioInfo?, ActionDispatcher?, Continuation<Any?>) -> Any?)(null, null, this)
    }
}
