/*
 * Error callback that logs any throwable through Timber at error level.
 */
package com.meldalor.tickets.commons.ui.delegate

import timber.log.Timber

internal object DraftErrorLogger : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        Timber.e(t)
    }
}
