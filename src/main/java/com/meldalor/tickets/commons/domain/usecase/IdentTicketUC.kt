/*
 * Chooses the screen to open for a named ticket template: an existing unclosed ticket created from
 * that template, or the template screen for that name. Templates are loaded first and the first
 * Template item with a matching name is picked. Only then are tickets requested and searched for
 * that template id. The resulting fallible, optional ticket is mapped to a screen payload.
 */
package com.meldalor.tickets.commons.domain.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.commons.payload.TicketPayload
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.tickets.api.domain.TemplateItem
import com.meldalor.tickets.api.domain.Ticket
import com.meldalor.tickets.api.domain.TicketState
import com.meldalor.tickets.api.domain.repository.ITicketsRepository
import com.meldalor.tickets.api.domain.usecase.IIdentTicketUC
import com.meldalor.tickets.api.ui.data.TicketTemplatesPayload

import io.reactivex.Single

import javax.inject.Inject

class IdentTicketUC @Inject constructor(
    private val ticketsRepository: ITicketsRepository
) : IIdentTicketUC {

    override fun getIdentTicketPayload(
        ticketTemplateName: String,
        excludeHiddenTemplates: Boolean
    ): Single<BaseScreenPayload> {
        // When getInstanceOrNull yields null, orEmpty gives an empty list, so no template matches
        // and Success(None) is emitted without loading tickets. A ticket load Error is rewrapped
        // with its errorData kept.
        return ticketsRepository
            .getTemplates(excludeHiddenTemplates)
            .flatMap { templatesInstance ->
                templatesInstance
                    .getInstanceOrNull()
                    .orEmpty()
                    .filterIsInstance<TemplateItem.Template>()
                    .firstOrNull { it.name == ticketTemplateName }
                    ?.let { ticketItemTemplate ->
                        ticketsRepository.getTickets()
                            .map<FallibleInstance<Optional<Ticket>>> { ticketsInstance ->
                                when (ticketsInstance) {
                                    is FallibleInstance.Success -> FallibleInstance.Success(
                                        ticketsInstance.instance
                                            .filter { it.state != TicketState.CLOSED }
                                            .firstOrNull { it.templateId == ticketItemTemplate.id }
                                            .toOptional()
                                    )
                                    is FallibleInstance.Error -> FallibleInstance.Error(ticketsInstance.errorData)
                                }
                            }
                    } ?: Single.just<FallibleInstance<Optional<Ticket>>>(FallibleInstance.Success(None))
            }
            .map { identTicketInstance ->
                val ticket = identTicketInstance.getInstanceOrNull()?.toNullable()

                // Example: for template id 5 and tickets [CLOSED with template 5, OPEN with
                // template 5], the open ticket's id is used; None or an Error falls through to the
                // templates payload.
                if (ticket != null) TicketPayload(ticket.id)
                else TicketTemplatesPayload.forThemeByName(false, ticketTemplateName)
            }
    }
}
