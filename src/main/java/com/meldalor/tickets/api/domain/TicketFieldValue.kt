/*
 * Values a ticket supplies for template fields. Each subclass carries a fieldId plus its own typed
 * payload, and only DateTime and AdditionalInfo have a caption, which may be null.
 */
package com.meldalor.tickets.api.domain

sealed class TicketFieldValue(val fieldId: String) {

    class Bet(fieldId: String, val couponId: String) : TicketFieldValue(fieldId)

    class Operation(fieldId: String, val saldoId: Long, val operationIndex: String) : TicketFieldValue(fieldId)

    class Club(fieldId: String, val clubId: Int) : TicketFieldValue(fieldId)

    class DateTime(fieldId: String, val caption: String?, val timeMillis: Long) : TicketFieldValue(fieldId)

    class AdditionalInfo(fieldId: String, val caption: String?, val text: String) : TicketFieldValue(fieldId)

    class Promo(fieldId: String, val promoId: String) : TicketFieldValue(fieldId)

}
