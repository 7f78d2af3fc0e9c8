package com.meldalor.payments.impl.fon.ui.view.child

import androidx.lifecycle.Observer

/**
 * Passes each emitted value straight to the wrapped function.
 */
internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }

    // Observers wrapping the same function are equal, so they can be removed by function.
    override fun equals(other: Any?): Boolean =
        other is FunctionObserver<*> && function == other.function

    /**
     * Hashes the wrapped function so it stays consistent with equals in hash-based collections.
     */
    override fun hashCode(): Int = function.hashCode()
}
