package ru.zalvovik.mobile.paymentsdk.internal

import androidx.annotation.StringRes

/**
 * The contract [EmptyMessageExecutor] is typed with: only the
 * members it uses. A set value goes on as [InputMessages.Message.ValueChanged].
 */
internal interface InputStore {

    sealed class Action {
        class SetValue(@JvmField val value: String) : Action()
    }

    class State

    class Label
}

/** The messages [EmptyMessageExecutor] dispatches: the value with its error text's id. */
internal interface InputMessages {

    sealed class Message {
        data class ValueChanged(val value: String, @StringRes val error: Int) : Message()
    }
}
