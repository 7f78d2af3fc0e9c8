/*
 * Shows a ticket's number as title and its creation date and time as subtitle, both formatted from
 * string resources, and hides the whole block when there is no ticket.
 */
package com.meldalor.tickets.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.tickets.commons.ui.vo.TicketToolbarStateVO
import com.meldalor.tickets.impl.fon.R

/** The ticket screens' toolbar content: the ticket's number and when it was created; empty with no state. */
class TicketToolbarWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleTv: TextView
    private val subtitleTv: TextView

    init {
        inflate(context, R.layout.v_ticket_toolbar, this)
        orientation = VERTICAL
        titleTv = findViewById(R.id.ticket_toolbar_title_tv)
        subtitleTv = findViewById(R.id.ticket_toolbar_subtitle_tv)
    }

    fun acceptState(state: TicketToolbarStateVO?) {
        // GONE takes the toolbar out of the layout; the old texts stay in their views, unseen,
        // until a non-null state overwrites them.
        visibility = if (state == null) View.GONE else View.VISIBLE
        state ?: return
        titleTv.text = resources.getString(R.string.ticket_toolbar_title, state.id)
        subtitleTv.text = resources.getString(R.string.ticket_toolbar_subtitle, state.createdDate, state.createdTime)
    }
}
