package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Reducer

/** The status screen's state is made once from its parameters; no result of its executor changes it. */
internal object PaymentStatusReducer : Reducer<PaymentSdkStore.State, Any> {
    override fun PaymentSdkStore.State.reduce(result: Any): PaymentSdkStore.State = this
}
