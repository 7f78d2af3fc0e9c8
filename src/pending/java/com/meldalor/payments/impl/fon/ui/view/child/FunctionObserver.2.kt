package com.meldalor.payments.impl.fon.ui.view.child

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a plain function as a LiveData observer; identity comes from the wrapped function, not the
 * wrapper.
 */
internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(it: Any?) {
        function(it)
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
    override fun hashCode() = getFunctionDelegate().hashCode()

}
