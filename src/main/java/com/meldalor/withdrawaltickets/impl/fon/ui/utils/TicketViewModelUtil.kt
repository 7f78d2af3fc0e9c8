package com.meldalor.withdrawaltickets.impl.fon.ui.utils

import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.tickets.commons.network.support.data.TicketStatus
import com.meldalor.tickets.commons.network.support.query.TicketResponse
import com.meldalor.withdrawaltickets.impl.fon.ui.model.TicketData

/** Maps the withdrawal requests' server data for their screen. */
object TicketViewModelUtil {

    /** An unknown status name is kept as null. */
    fun map(ticket: TicketResponse, dateFormatFactory: IDateFormatFactory, clientId: String): TicketData =
        TicketData(
            id = ticket.id,
            status = TicketStatus.values().firstOrNull { it.name == ticket.status },
            createdDate = dateFormatFactory.dateWithYear.format(ticket.timestampMillis),
            clientId = clientId,
        )
}
