/*
 * Lets a one-argument Kotlin function act as a LiveData Observer. Equality and hash come from the
 * wrapped function, so two wrappers around the same function compare equal and can match when an
 * observer is looked up or removed.
 */
package com.solrerix.navigator.ui.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Wraps a [Function1] in a listener. */
private class NavigatorActivitySamObserver<T>(private val function: Function1<T, Unit>) :
    Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate() = function

    override fun equals(other: Any?): Boolean = other is Observer<*> &&
        other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode() = functionDelegate.hashCode()

    override fun onChanged(t: T) = function.invoke(t)
}
