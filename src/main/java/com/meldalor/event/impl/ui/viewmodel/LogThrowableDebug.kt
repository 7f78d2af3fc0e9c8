/*
 * Logs a throwable at debug level as its toString text only, without a stack trace.
 */
package com.meldalor.event.impl.ui.viewmodel

import timber.log.Timber

internal object LogThrowableDebug : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.d(e.toString())
    }
}
