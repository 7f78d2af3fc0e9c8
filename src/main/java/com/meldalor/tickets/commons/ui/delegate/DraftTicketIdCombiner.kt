/*
 * Combines a ticket list result and a path into an optional ticket id. The generic types are cast
 * at run time, so callers must pass a FallibleInstance of tickets and a list of strings.
 */
package com.meldalor.tickets.commons.ui.delegate

import com.solrerix.core.common.data.None
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.tickets.api.domain.Ticket
import com.meldalor.tickets.api.domain.TicketState

import io.reactivex.functions.BiFunction

/**
 * Looks up the id of the draft ticket for the template that ends the given path.
 */
class DraftTicketIdCombiner<T1 : Any, T2 : Any, R> : BiFunction<T1, T2, R> {

    override fun apply(ticketsInstance: T1, path: T2): R {
        @Suppress("UNCHECKED_CAST")
        path as List<String>
        @Suppress("UNCHECKED_CAST")
        ticketsInstance as FallibleInstance<List<Ticket>>
        // An empty path yields None before the tickets are checked; for a path of "a" then "b",
        // the template id is "b".
        val templateId = path.lastOrNull() ?: return None as R
        return when (val ticketsInstance = ticketsInstance as FallibleInstance<List<Ticket>>) {
            is FallibleInstance.Success -> {
                ticketsInstance.instance
                    .firstOrNull { ticket ->
                        ticket.templateId == templateId && ticket.state == TicketState.DRAFT
                    }?.id
                    .toOptional() as R
            }
            is FallibleInstance.Error -> {
                // A failed ticket load also yields None, so callers cannot tell it apart from a
                // missing draft.
                None as R
            }
        }
    }
}
