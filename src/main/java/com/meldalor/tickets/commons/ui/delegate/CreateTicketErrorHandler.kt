/*
 * Logs every failure through Timber and, unless built silent, posts it as ErrorData to the
 * delegate's error stream.
 */
package com.meldalor.tickets.commons.ui.delegate

import com.meldalor.core.commons.data.ErrorData
import timber.log.Timber

internal class CreateTicketErrorHandler(
        private val silent: Boolean,
        private val delegate: TicketTemplatesVMDelegate
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e)
        if (!silent) {
            delegate.error.postValue(ErrorData.fromException(e))
        }
    }
}
