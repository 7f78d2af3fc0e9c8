/*
 * Logs any Throwable at error level through Timber and returns nothing.
 */
package com.meldalor.line.impl.fon.ui.viewmodel

import timber.log.Timber

internal object LogThrowable : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}
