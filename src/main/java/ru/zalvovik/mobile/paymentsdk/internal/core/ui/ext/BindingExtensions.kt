package ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext

import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.labels as storeLabels
import com.arkivanov.mvikotlin.extensions.coroutines.states as storeStates
import kotlinx.coroutines.flow.Flow

/** The screens' names for a store's state and label streams, as used in their bindings. */
internal object BindingExtensions {

    /** Every state of [store], the current one first. */
    fun <State : Any> states(store: Store<*, State, *>): Flow<State> = store.storeStates

    /** The labels [store] publishes from now on. */
    fun <Label : Any> labels(store: Store<*, *, Label>): Flow<Label> = store.storeLabels

    /** [states] as the status and scenario screens name it. */
    fun <State : Any> stateOf(store: Store<*, State, *>): Flow<State> = states(store)

    /** [labels] as the status and scenario screens name it. */
    fun <Label : Any> labelsOf(store: Store<*, *, Label>): Flow<Label> = labels(store)
}
