/*
 * Base view delegate that binds the view-model delegate's streams to handlers that subclasses
 * implement, then asks for data.
 */
package com.meldalor.tickets.commons.ui.delegate

import androidx.lifecycle.LifecycleOwner

abstract class TicketTemplatesViewDelegate(private val vmDelegate: ITicketTemplatesVMDelegate) :
    ITicketTemplatesViewDelegate {

    override fun observe(lifecycleOwner: LifecycleOwner) {
        // Inside apply, the view-model delegate is the receiver, so the handler references need
        // the labelled this to reach this view delegate.
        vmDelegate.apply {
            templateItems.observe(lifecycleOwner, this@TicketTemplatesViewDelegate::onTemplateItemsRetrieved)
            shouldShowBlockingProgress.observe(lifecycleOwner, this@TicketTemplatesViewDelegate::shouldShowBlockingProgress)
            ticketCreatedEvent.observe(lifecycleOwner, this@TicketTemplatesViewDelegate::onTicketCreated)
            ticketDeletedEvent.observe(lifecycleOwner, this@TicketTemplatesViewDelegate::onTicketDeleted)
            error.observe(lifecycleOwner, this@TicketTemplatesViewDelegate::onError)

            // Data is requested only after every stream has an observer.
            requestData()
        }
    }
}
