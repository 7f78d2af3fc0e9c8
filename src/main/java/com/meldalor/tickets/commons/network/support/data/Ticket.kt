package com.meldalor.tickets.commons.network.support.data

import com.meldalor.tickets.commons.network.support.query.TicketResponse

/** A customer support ticket as the catalogs' list answers it (the withdrawal requests' screens name it so). */
typealias Ticket = TicketResponse
