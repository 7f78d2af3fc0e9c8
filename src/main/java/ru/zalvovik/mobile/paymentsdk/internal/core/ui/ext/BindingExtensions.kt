package ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext

import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.labels as storeLabels
import com.arkivanov.mvikotlin.extensions.coroutines.states as storeStates
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.zalvovik.mobile.paymentsdk.internal.SelectPocketBookmakerWithdrawalC2cFeature
import ru.zalvovik.mobile.paymentsdk.internal.SignInStoreContract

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

    /** The phone sign-in's view states, made from its store's states, as [ViewStateBindings] names them. */
    fun viewStates(store: SignInStoreContract): Flow<SelectPocketBookmakerWithdrawalC2cFeature.ViewState> =
        states(store).map(SelectPocketBookmakerWithdrawalC2cFeature::viewState)
}
