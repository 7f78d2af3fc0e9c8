/*
 * Logs any throwable at error level via Timber, nothing more.
 */
package com.meldalor.tickets.commons.ui.delegate

import timber.log.Timber

internal object LogDelegateError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}
