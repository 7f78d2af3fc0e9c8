/*
 * Defines the ticket list filters: each subclass binds a sort position, a payload value and a
 * predicate on Ticket, and supplies a string resource title. Callers can order filters by
 * sortOrder, from 0 to 5, and keep the tickets for which isSatisfied returns true. Predicates
 * compare ticket.state by equality, so a ticket with a null state matches only All.
 */
package com.meldalor.tickets.api.domain

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.tickets.api.R

sealed class TicketFilterItem(
    val sortOrder: Int,
    val payload: TicketFilterPayload,
    val isSatisfied: (Ticket) -> Boolean
) {

    /**
     * Abstract so each subclass builds its own title; the subclasses are classes, so every
     * instance creates a new IStringVO.
     */
    abstract val title: IStringVO

    /**
     * Accepts every ticket, including ones with a null state.
     */
    class All : TicketFilterItem(0, TicketFilterPayload.ALL, { true }) {
        override val title: IStringVO = IStringVO.Resource(R.string.tickets_filter_all)
    }

    class OperatorSide :
        TicketFilterItem(
            sortOrder = 1,
            payload = TicketFilterPayload.OPERATOR_SIDE,
            isSatisfied = { ticket -> ticket.state == TicketState.OPERATOR_SIDE }
        ) {
        override val title: IStringVO = IStringVO.Resource(R.string.tickets_filter_waiting_for_response)
    }

    class ClientSide :
        TicketFilterItem(
            sortOrder = 2,
            payload = TicketFilterPayload.CLIENT_SIDE,
            isSatisfied = { ticket -> ticket.state == TicketState.CLIENT_SIDE }
        ) {
        override val title: IStringVO = IStringVO.Resource(R.string.tickets_filter_client_side)
    }

    /**
     * Matches two states, OPERATOR_IN_PROGRESS and OPERATOR_ASSIGNED, unlike the single-state
     * filters.
     */
    class InProgress :
        TicketFilterItem(
            sortOrder = 3,
            payload = TicketFilterPayload.IN_PROGRESS,
            isSatisfied = {
                it.state == TicketState.OPERATOR_IN_PROGRESS || it.state == TicketState.OPERATOR_ASSIGNED
            }
        ) {
        override val title: IStringVO = IStringVO.Resource(R.string.tickets_filter_processing)
    }

    class Closed :
        TicketFilterItem(
            sortOrder = 4,
            payload = TicketFilterPayload.CLOSED,
            isSatisfied = { it.state == TicketState.CLOSED }
        ) {
        override val title: IStringVO = IStringVO.Resource(R.string.tickets_filter_closed)
    }

    class Draft :
        TicketFilterItem(
            sortOrder = 5,
            payload = TicketFilterPayload.DRAFT,
            isSatisfied = { it.state == TicketState.DRAFT }
        ) {
        override val title: IStringVO = IStringVO.Resource(R.string.tickets_filter_drafts)
    }

}
