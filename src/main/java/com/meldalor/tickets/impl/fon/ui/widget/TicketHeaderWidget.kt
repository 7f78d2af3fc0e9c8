/*
 * Draws a ticket header in two steps: acceptState and setClock only store the ticket and clock,
 * and render fills the title, state label, close button and field rows from them. The close button
 * reads the stored ticket at click time and hands it to the close listener. Field rows are built
 * as child models inside this view on each render, so a new ticket, clock or listener shows only
 * after the next render.
 */
package com.meldalor.tickets.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.core.clock.api.IClock
import com.meldalor.tickets.api.domain.TicketState
import com.meldalor.tickets.commons.ui.vo.TicketFieldHeaderValueVO
import com.meldalor.tickets.commons.ui.vo.TicketHeaderVO
import com.meldalor.tickets.impl.fon.R

/**
 * A ticket's header row: its number with its creation date and time, its state, and the close
 * button while the ticket is open and a close listener is set, and the rows of its fields. Drawn by [render] after binding.
 */
class TicketHeaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleTv: TextView
    private val stateTv: TextView
    private val closeBtn: Button
    private val fieldsLl: LinearLayout

    /**
     * Null until acceptState; until then render returns at once and the close button reports
     * nothing.
     */
    private var viewObject: TicketHeaderVO? = null
    private var clock: IClock? = null
    /**
     * Render checks this for the close button's visibility, so setting it later needs another
     * render to show the button.
     */
    var onCloseTicketClickListener: ((TicketHeaderVO) -> Unit)? = null
    var onOpenUrlListener: ((String) -> Unit)? = null
    var onCouponExpandedListener: ((String) -> Unit)? = null

    init {
        inflate(context, R.layout.v_ticket_header, this)
        orientation = VERTICAL
        titleTv = findViewById(R.id.ticket_header_title_tv)
        stateTv = findViewById(R.id.ticket_header_state_tv)
        closeBtn = findViewById(R.id.ticket_header_close_btn)
        fieldsLl = findViewById(R.id.ticket_header_fields_ll)
        closeBtn.setOnClickListener { viewObject?.let { onCloseTicketClickListener?.invoke(it) } }
    }

    fun acceptState(state: TicketHeaderVO) {
        viewObject = state
    }

    fun setClock(clock: IClock) {
        this.clock = clock
    }

    fun render() {
        val vo = viewObject ?: return
        titleTv.text = resources.getString(R.string.ticket_header_title, vo.id, vo.createdDate, vo.createdTime)
        // Every state not listed in the when below shows the processing label.
        stateTv.text = resources.getString(
            when (vo.state) {
                TicketState.DRAFT -> R.string.tickets_filter_drafts
                TicketState.CLOSED -> R.string.tickets_filter_closed
                TicketState.CLIENT_SIDE -> R.string.tickets_filter_client_side
                else -> R.string.tickets_filter_processing
            }
        )
        // Shown only for a ticket that isn't closed and with a close listener set; e.g. a draft
        // with a listener shows it.
        closeBtn.visibility = if (vo.state != TicketState.CLOSED && onCloseTicketClickListener != null) View.VISIBLE else View.GONE
        // The header is one row of the ticket's list: its fields' rows are made and bound here by their models.
        fieldsLl.removeAllViews()
        // Rows are removed just above, so repeated renders don't stack; bet rows are left out
        // while no clock is set, and field kinds other than these three add nothing.
        vo.fields.forEach { field ->
            when (field) {
                is TicketFieldHeaderValueVO.Bet -> clock?.let { clock ->
                    val model = HeaderFieldBetWidget_().acceptState(field).clock(clock)
                        .onCouponExpandedListener(onCouponExpandedListener)
                    // Only the bet row gets render after bind here; the other two row kinds are
                    // only bound.
                    fieldsLl.addView(model.buildView(fieldsLl).also { model.bind(it); it.render() })
                }
                is TicketFieldHeaderValueVO.DateTime -> HeaderFieldDateTimeWidget_().acceptState(field)
                    .let { model -> fieldsLl.addView(model.buildView(fieldsLl).also { model.bind(it) }) }
                is TicketFieldHeaderValueVO.AdditionalInfo -> HeaderFieldAdditionalInfoWidget_().acceptState(field)
                    .let { model -> fieldsLl.addView(model.buildView(fieldsLl).also { model.bind(it) }) }
                else -> Unit
            }
        }
    }
}
