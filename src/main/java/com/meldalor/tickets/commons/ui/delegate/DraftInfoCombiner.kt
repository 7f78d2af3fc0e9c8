/*
 * Merges a template-list result and a ticket result into one DraftInfo result, succeeding only
 * when both inputs succeeded and otherwise passing on the first error found.
 */
package com.meldalor.tickets.commons.ui.delegate

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.tickets.api.domain.FullTicket
import com.meldalor.tickets.api.domain.TemplateItem

internal object DraftInfoCombiner : (FallibleInstance<List<TemplateItem>>, FallibleInstance<FullTicket>) -> FallibleInstance<TicketTemplatesVMDelegate.DraftInfo> {
    /**
     * The template items are checked first, so when both inputs are errors the returned error
     * carries the template items' errorData and the ticket's error is dropped; templateId is read
     * from the ticket itself, not from the template list.
     */
    override fun invoke(
            templateItemsInstance: FallibleInstance<List<TemplateItem>>,
            ticketInstance: FallibleInstance<FullTicket>
    ): FallibleInstance<TicketTemplatesVMDelegate.DraftInfo> = when (templateItemsInstance) {
        is FallibleInstance.Success -> when (ticketInstance) {
            is FallibleInstance.Success -> TicketTemplatesVMDelegate.DraftInfo(
                    fullTicket = ticketInstance.instance,
                    templateId = ticketInstance.instance.ticket.templateId,
                    templateItems = templateItemsInstance.instance
            ).asFallibleInstance()

            is FallibleInstance.Error -> FallibleInstance.Error<TicketTemplatesVMDelegate.DraftInfo>(
                    errorData = ticketInstance.errorData
            )
        }

        is FallibleInstance.Error -> FallibleInstance.Error<TicketTemplatesVMDelegate.DraftInfo>(
                errorData = templateItemsInstance.errorData
        )
    }
}
