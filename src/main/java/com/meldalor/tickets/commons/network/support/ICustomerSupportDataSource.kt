package com.meldalor.tickets.commons.network.support

import com.meldalor.tickets.commons.network.support.data.TicketStatus
import com.meldalor.tickets.commons.network.support.query.TicketsListResponse
import io.reactivex.Single

/** The customer support tickets of one ticket type (general or withdrawal requests). */
interface ICustomerSupportDataSource {

    /** The client's tickets in the given statuses created between the two times (seconds). */
    fun tickets(statuses: Collection<TicketStatus>, secondsFrom: Long, secondsTo: Long): Single<TicketsListResponse>
}
