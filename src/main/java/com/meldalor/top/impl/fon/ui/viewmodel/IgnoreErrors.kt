/*
 * Error callback that accepts any throwable and drops it without logging or rethrowing.
 */
package com.meldalor.top.impl.fon.ui.viewmodel

private object IgnoreErrors : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {}
}
