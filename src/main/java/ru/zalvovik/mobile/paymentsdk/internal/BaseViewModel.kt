/*
 * Holds a screen's view state in a MutableStateFlow that subclasses change through updateState and
 * expose through state and stateFlow.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

internal abstract class BaseViewModel<VIEW_STATE : Any> : ViewModel() {
    abstract fun createInitialState(): VIEW_STATE

    /**
     * This is lazy so that the abstract createInitialState runs on first use, after the subclass
     * is fully built, and not during this base constructor.
     */
    private val initialStateLazy = lazy {
        MutableStateFlow(createInitialState())
    }

    private val mutableState: MutableStateFlow<VIEW_STATE>
        get() = initialStateLazy.value

    fun updateState(transformation: (VIEW_STATE) -> VIEW_STATE) {
        mutableState.tryEmit(transformation(mutableState.value))
    }

    val state: VIEW_STATE
        get() = mutableState.value

    val stateFlow: Flow<VIEW_STATE>
        get() = mutableState
}
