/*
 * Identifies a quote by its event id and quote id, and also carries the kind, parameter, flex flag
 * and parent event. equals first needs equalsIgnoreParam to match both ids. It then compares
 * quoteParam only when both sides have one and neither side is flexible. hashCode uses only the
 * two ids, so objects equal under either rule hash the same.
 */
package com.meldalor.core.api.domain

import java.io.Serializable

class CompositeQuoteID(
    val eventId: Int,
    val quoteId: Int,
    val eventKindID: String?,
    val quoteParam: Int? = null,
    val flexParam: Boolean? = null,
    val parentEventID: Int? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (!equalsIgnoreParam(other)) {
            return false
        }
        other as CompositeQuoteID
        // A flexible or unset parameter on either side is ignored; otherwise the parameters must match
        if (flexParam != true && other.flexParam != true && quoteParam != null && other.quoteParam != null) {
            return quoteParam == other.quoteParam
        }
        return true
    }

    fun equalsIgnoreParam(other: Any?): Boolean {
        if (this === other) return true
        // The class check is exact, so a subclass instance is never equal.
        if (javaClass != other?.javaClass) return false

        other as CompositeQuoteID

        if (eventId != other.eventId) return false
        if (quoteId != other.quoteId) return false
        return true
    }

    override fun hashCode(): Int {
        // For example, eventId 2 and quoteId 5 give 31*2+5 = 67.
        var result = eventId
        result = 31 * result + quoteId
        return result
    }

    override fun toString(): String {
        return "CompositeQuoteID(eventId=$eventId, quoteId=$quoteId, eventKindID=$eventKindID, quoteParam=$quoteParam, flexParam=$flexParam, parentEventID=$parentEventID)"
    }
}
