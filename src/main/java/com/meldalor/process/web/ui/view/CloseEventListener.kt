/*
 * Function object that forwards each process close event to the fragment's handleCloseEvent.
 */
package com.meldalor.process.web.ui.view

import com.meldalor.process.web.ui.event.ProcessCloseEvent

internal class CloseEventListener(private val receiver: ProcessWebFragment) : (ProcessCloseEvent) -> Unit {
    override fun invoke(it: ProcessCloseEvent) {
        receiver.handleCloseEvent(it)
    }
}
