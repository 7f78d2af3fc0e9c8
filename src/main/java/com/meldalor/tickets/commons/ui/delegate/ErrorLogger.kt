/*
 * Sends any throwable, including null, to Timber at error level.
 */
package com.meldalor.tickets.commons.ui.delegate

import timber.log.Timber

internal object ErrorLogger : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        Timber.e(e)
    }
}
