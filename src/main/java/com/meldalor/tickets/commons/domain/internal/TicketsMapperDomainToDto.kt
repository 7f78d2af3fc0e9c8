package com.meldalor.tickets.commons.domain.internal

import com.meldalor.tickets.api.domain.TicketFieldValue
import com.meldalor.tickets.commons.network.dto.TicketFieldValueDTO

/** Turns the field values a client filled in into the network's field values. */
internal class TicketsMapperDomainToDto {

    fun mapTicketFieldValue(value: TicketFieldValue): TicketFieldValueDTO = when (value) {
        is TicketFieldValue.Bet -> TicketFieldValueDTO(value.fieldId, couponId = value.couponId)
        is TicketFieldValue.Operation -> TicketFieldValueDTO(
            value.fieldId, saldoId = value.saldoId.toString(), operationIndex = value.operationIndex
        )
        is TicketFieldValue.Club -> TicketFieldValueDTO(value.fieldId, clubId = value.clubId.toString())
        is TicketFieldValue.AdditionalInfo -> TicketFieldValueDTO(value.fieldId, additionalInfo = value.text)
        is TicketFieldValue.Promo -> TicketFieldValueDTO(value.fieldId, promoId = value.promoId)
        is TicketFieldValue.DateTime -> TicketFieldValueDTO(value.fieldId, timeValue = value.timeMillis.toString())
    }
}
