/*
 * A ticket list row: acceptState stores the ticket and fills its texts and state indicator at
 * once. A click anywhere on the row reads the stored ticket to pick a listener. A draft goes to
 * the draft listener with its ticket and template ids, and any other state goes to the published
 * listener with the ticket id alone.
 */
package com.meldalor.tickets.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.core.commons.ui.widget.ConcentricCirclesWidget
import com.meldalor.tickets.api.domain.TicketState
import com.meldalor.tickets.commons.ui.vo.TicketVO
import com.meldalor.tickets.impl.fon.R
import com.meldalor.tickets.impl.fon.ui.widget.internal.showTicketState
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone

/**
 * A support ticket's row: topic, parent topic, last activity and state. A click opens a draft for
 * editing (ticket and template ids) or a published ticket (its id).
 */
class TicketWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleTv: TextView
    private val subtitleTv: TextView
    private val dateTv: TextView
    private val stateTv: TextView
    private val circleIndicator: ConcentricCirclesWidget

    /**
     * Null before the first acceptState, when a click does nothing.
     */
    private var viewObject: TicketVO? = null
    private var onDraftTicketClickListener: ((String, String) -> Unit)? = null
    private var onPublishedTicketClickListener: ((String) -> Unit)? = null

    init {
        inflate(context, R.layout.v_ticket, this)
        orientation = VERTICAL
        titleTv = findViewById(R.id.ticket_title_tv)
        subtitleTv = findViewById(R.id.ticket_subtitle_tv)
        dateTv = findViewById(R.id.ticket_date_tv)
        stateTv = findViewById(R.id.ticket_state_tv)
        circleIndicator = findViewById(R.id.circle_status_indicator)
        // Listeners and ticket are read at click time, so they can be set in any order; an unset
        // listener makes the click do nothing.
        setOnClickListener {
            viewObject?.let {
                if (it.state == TicketState.DRAFT) onDraftTicketClickListener?.invoke(it.id, it.templateId)
                else onPublishedTicketClickListener?.invoke(it.id)
            }
        }
    }

    fun setOnDraftTicketClickListener(listener: ((String, String) -> Unit)?) {
        onDraftTicketClickListener = listener
    }

    fun setOnPublishedTicketClickListener(listener: ((String) -> Unit)?) {
        onPublishedTicketClickListener = listener
    }

    fun acceptState(state: TicketVO) {
        viewObject = state
        titleTv.setText(state.title)
        subtitleTv.setTextOrMakeGone(state.subtitle)
        dateTv.setText(state.date)
        // The state text and the circle indicator are filled together from the state and the
        // unread flag.
        showTicketState(state.state, state.hasUnreadMessages, circleIndicator, stateTv)
    }
}
