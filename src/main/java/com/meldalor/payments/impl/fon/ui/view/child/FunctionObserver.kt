package com.meldalor.payments.impl.fon.ui.view.child

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

/**
 * Passes each emitted value straight to the wrapped function; identity comes from the wrapped
 * function, not the wrapper.
 */
internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    // Observers wrapping the same function are considered equal
    override fun equals(other: Any?): Boolean {
        // A fresh wrapper around the same function equals an already registered one wherever
        // observers are compared with equals.
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * Hashes the delegate so hashing stays consistent with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
