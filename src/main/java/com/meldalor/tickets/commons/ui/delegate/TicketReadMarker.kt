package com.meldalor.tickets.commons.ui.delegate

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.tickets.api.domain.FullTicket

/** Marks the ticket as read in the delegate's runtime data. */
internal class TicketReadMarker(
    private val owner: TicketVMDelegate
) : (FallibleInstance<FullTicket>?) -> Unit {
    /**
     * The instance is ignored, so null also marks the ticket read; runtimeData must be writable.
     */
    override fun invoke(instance: FallibleInstance<FullTicket>?) {
        (owner.runtimeData as MutableMap<String, Any>)["ticket_read"] = true
    }
}
