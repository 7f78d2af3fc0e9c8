/*
 * Binds a view layer to a ticket view model delegate. observe subscribes one callback per exposed
 * stream, all tied to the given lifecycle owner, and subclasses implement the callbacks. Each call
 * registers a fresh set of observers, so calling it twice for one owner doubles every callback.
 */
package com.meldalor.tickets.commons.ui.delegate

import androidx.lifecycle.LifecycleOwner

abstract class TicketViewDelegate(
    private val vmDelegate: ITicketVMDelegate
) : ITicketViewDelegate {

    override fun observe(lifecycleOwner: LifecycleOwner) {
        // Toolbar state arrives wrapped and is unwrapped to a nullable value before it reaches the
        // callback.
        vmDelegate.toolbarState.observe(lifecycleOwner) { onToolbarStateUpdated(it.toNullable()) }
        vmDelegate.content.observe(lifecycleOwner) { onContentUpdated(it) }
        // Pure event streams ignore their payload and only trigger the matching callback.
        vmDelegate.ticketClosedEvent.observe(lifecycleOwner) { onTicketClosed() }
        vmDelegate.newMessageTextOverrideEvent.observe(lifecycleOwner) { onMessageInputTextOverride(it) }
        vmDelegate.newMessageState.observe(lifecycleOwner) { onMessageInputStateUpdated(it) }
        vmDelegate.attachmentsState.observe(lifecycleOwner) { onAttachmentsStateUpdated(it) }
        vmDelegate.ticketUpdatedEvent.observe(lifecycleOwner) { onTicketUpdated() }
        vmDelegate.messageSentEvent.observe(lifecycleOwner) { onMessageSent() }
        vmDelegate.showDocumentEvent.observe(lifecycleOwner) { onShowDocument(it) }
        vmDelegate.error.observe(lifecycleOwner) { onError(it) }
        vmDelegate.documentError.observe(lifecycleOwner) { onDocumentError(it) }
    }
}
