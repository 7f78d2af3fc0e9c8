/*
 * Forwards each WebProcessState to the fragment's handleProcessState, so the view can react to
 * state changes.
 */
package com.meldalor.process.web.ui.view

import com.meldalor.process.web.ui.viewmodel.WebProcessState

internal class ProcessStateListener(private val receiver: ProcessWebFragment) : (WebProcessState) -> Unit {
    override fun invoke(state: WebProcessState) {
        receiver.handleProcessState(state)
    }
}
