package com.meldalor.tickets.commons.network.support.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.tickets.commons.network.support.data.TicketTypeDTO

/** The ticket types (subjects) of one support catalog. */
class TicketCatalogResponse(
    private val items: List<TicketTypeDTO>?
) : BaseResponse() {
    val types: List<TicketTypeDTO>
        get() = items ?: emptyList()
}
