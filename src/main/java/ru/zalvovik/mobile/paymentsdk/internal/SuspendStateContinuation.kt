/*
 * Re-enters fetchSbpPaymentDetails when resumed. invokeSuspend stores the result value in _state,
 * ORs Integer.MIN_VALUE into LABEL, and calls the function again. The file suppressions allow use
 * of the internal ContinuationImpl base and the unchecked casts.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package ru.zalvovik.mobile.paymentsdk.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

// Holds the suspended state of CompositeActionObservable.fetchSbpPaymentDetails between resumptions.
internal class SuspendStateContinuation(
    private val compositeActionObservable: CompositeActionObservable,
    continuation: Continuation<*>
) : ContinuationImpl(continuation as Continuation<Any?>) {
    var savedObservable: CompositeActionObservable? = null
    var _state : Any? = null
    var LABEL : Int = 0
    override fun invokeSuspend(state: Result<Any?>): Any? {
        this._state = state.value
        this.LABEL = this.LABEL.or(Integer.MIN_VALUE)
        // The function reference is cast to a three-parameter form so this continuation can go in
        // the trailing slot, and both item arguments are passed as null.
        return (this.compositeActionObservable::fetchSbpPaymentDetails as (PaymentAction?, PaymentSummary?, Continuation<Any?>) -> Any?)(null, null, this)
    }
}
