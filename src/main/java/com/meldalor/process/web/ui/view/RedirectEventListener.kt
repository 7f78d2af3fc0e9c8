/*
 * Function object that passes each process redirect event straight to the fragment's
 * handleRedirect.
 */
package com.meldalor.process.web.ui.view

import com.meldalor.process.web.ui.event.ProcessRedirectEvent

internal class RedirectEventListener(private val receiver: ProcessWebFragment) : (ProcessRedirectEvent) -> Unit {
    override fun invoke(it: ProcessRedirectEvent) {
        receiver.handleRedirect(it)
    }
}
