package com.meldalor.withdrawaltickets.impl.fon.ui.model

import com.meldalor.tickets.commons.network.support.data.Ticket
import com.meldalor.tickets.commons.network.support.data.TicketStatus

/** A filter of the withdrawal requests: all of them, or those in one status. */
sealed class WithdrawalFilterItem {
    abstract fun isSatisfied(ticket: Ticket): Boolean

    class All : WithdrawalFilterItem() {
        override fun isSatisfied(ticket: Ticket): Boolean = true
        override fun equals(other: Any?): Boolean = other is All
        override fun hashCode(): Int = 0
    }

    data class ByStatus(val status: TicketStatus) : WithdrawalFilterItem() {
        override fun isSatisfied(ticket: Ticket): Boolean = ticket.status == status.name
    }
}
