/*
 * Logs a throwable with its stack trace at Timber's error level.
 */
package com.meldalor.event.impl.ui.viewmodel

import timber.log.Timber

internal object LogThrowableWarning : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}
