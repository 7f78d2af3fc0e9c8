/*
 * An Epoxy model that fills an inflated v_withdrawal_ticket layout for one TicketVO. The title
 * formats the id into the ticket title string, the date is shown as given, and the status maps to
 * a filter label. The click listener set in bind is cleared in unbind, so a recycled view does not
 * call back with an old row.
 */
package com.meldalor.withdrawaltickets.impl.fon.ui.holder

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.tickets.commons.network.support.data.TicketStatus
import com.meldalor.withdrawaltickets.impl.fon.R

/** A withdrawal request's row: its number, when it was made and its status; a click opens it. */
class TicketEpoxyModel(
    private val vo: TicketVO,
    private val onClick: (TicketVO) -> Unit,
) : EpoxyModel<View>() {

    override fun getDefaultLayout(): Int = R.layout.v_withdrawal_ticket

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.withdrawal_ticket_title_tv).text =
            view.resources.getString(R.string.ticket_toolbar_title, vo.id.toString())
        view.findViewById<TextView>(R.id.withdrawal_ticket_date_tv).text = vo.createdDate
        view.findViewById<TextView>(R.id.withdrawal_ticket_status_tv).text = view.resources.getString(
            when (vo.status) {
                TicketStatus.CLOSED -> R.string.tickets_filter_closed
                TicketStatus.PROCESSING -> R.string.tickets_filter_processing
                else -> R.string.withdrawal_tickets_filter_active
            }
        )
        view.setOnClickListener { onClick(vo) }
    }

    override fun unbind(view: View) {
        view.setOnClickListener(null)
    }

    override fun equals(other: Any?): Boolean = other is TicketEpoxyModel && super.equals(other) && vo == other.vo

    override fun hashCode(): Int = 31 * super.hashCode() + vo.hashCode()
}
