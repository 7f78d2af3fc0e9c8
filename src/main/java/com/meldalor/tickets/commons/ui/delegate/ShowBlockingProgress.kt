/*
 * On subscription, unless silent, posts true to the delegate's blocking-progress flag; the
 * Disposable itself is ignored.
 */
package com.meldalor.tickets.commons.ui.delegate

import io.reactivex.disposables.Disposable

internal class ShowBlockingProgress(private val silent: Boolean,
                         private val delegate: TicketTemplatesVMDelegate
) : (Disposable) -> Unit {

    override fun invoke(disposable: Disposable) {
        if (!silent) {
            delegate.shouldShowBlockingProgress.postValue(true)
        }
    }
}
