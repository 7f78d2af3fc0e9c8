/*
 * Converts a ticket catalog response into a Resource of types keyed by id: on success a Success
 * with ACTIVE source, otherwise an Error with the response's code, value and message.
 */
package com.meldalor.payments.commons.domain.repository

import com.meldalor.core.api.data.Resource
import com.meldalor.tickets.commons.network.support.data.TicketTypeDTO
import com.meldalor.tickets.commons.network.support.query.TicketCatalogResponse

internal object TicketCatalogToFacilities : (TicketCatalogResponse) -> Resource<Map<String, TicketTypeDTO>> {
    override fun invoke(ticketCatalogResponse: TicketCatalogResponse): Resource<Map<String, TicketTypeDTO>> {
       return if (ticketCatalogResponse.isSuccess) {
            // associateBy keeps the last type on duplicate ids, so two types with id "a" leave one
            // entry.
            val theme = ticketCatalogResponse.types.associateBy { it.id }
           Resource.Success(theme, Resource.Source.ACTIVE)
        } else {
            Resource.Error(ticketCatalogResponse.errorCode, ticketCatalogResponse.errorValue, ticketCatalogResponse.errorMessage)
        }
    }
}
