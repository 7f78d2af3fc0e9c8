/*
 * Deletes all of a ticket's messages, then emits the unchanged ticket as a successful result.
 */
package com.meldalor.tickets.commons.ui.delegate

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.tickets.api.domain.FullTicket
import io.reactivex.Single

internal class FullTicketDeleteMessages(
        private val delegate: TicketTemplatesVMDelegate
) : (FullTicket) -> Single<FallibleInstance<FullTicket>> {
    override fun invoke(fullTicket: FullTicket): Single<FallibleInstance<FullTicket>> = if (fullTicket.messages.isEmpty()) {
        // Without messages the ticket is emitted at once, with no deletions.
        Single.just(fullTicket.asFallibleInstance())
    } else {
        fullTicket.messages
                .map { delegate.ticketsRepository.deleteMessage(fullTicket.ticket.id, it.id) }
                .let {
                    val function = FullTicketInstanceProvider(fullTicket)
                    // Zip discards the deletion results and emits the same ticket; one failed
                    // deletion fails the whole Single.
                    Single.zip(it) { values -> function(values) }
                }
    }
}
