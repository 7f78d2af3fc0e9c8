/*
 * Shows one field of a ticket's header as a caption above a value, inflated from one layout into a
 * vertical LinearLayout. The date-time and free-text rows pass their state's caption and text
 * straight to show on acceptState. The bet row works in two steps: acceptState only stores the
 * state, and nothing appears until render is called, which then fills in the caption and coupon
 * strings.
 */
package com.meldalor.tickets.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.core.clock.api.IClock
import com.meldalor.tickets.commons.ui.vo.TicketFieldHeaderValueVO
import com.meldalor.tickets.impl.fon.R

/** A header row of a ticket's field: its caption over its value. */
open class HeaderFieldWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    protected val captionTv: TextView
    protected val valueTv: TextView

    init {
        // Inflating with this as root attaches the layout's children here, which the lookups below
        // rely on.
        inflate(context, R.layout.v_ticket_header_field, this)
        orientation = VERTICAL
        captionTv = findViewById(R.id.ticket_header_field_caption_tv)
        valueTv = findViewById(R.id.ticket_header_field_value_tv)
    }

    protected fun show(caption: String?, value: String) {
        captionTv.text = caption
        // A null or empty caption is hidden so only the value takes space; e.g. "" gives GONE,
        // "Date" gives VISIBLE.
        captionTv.visibility = if (caption.isNullOrEmpty()) GONE else VISIBLE
        valueTv.text = value
    }
}

/** A ticket's date-and-time field in its header. */
class HeaderFieldDateTimeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HeaderFieldWidget(context, attrs, defStyleAttr) {

    fun acceptState(state: TicketFieldHeaderValueVO.DateTime) = show(state.caption, state.formattedTime)
}

/** A ticket's free-text field in its header. */
class HeaderFieldAdditionalInfoWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HeaderFieldWidget(context, attrs, defStyleAttr) {

    fun acceptState(state: TicketFieldHeaderValueVO.AdditionalInfo) = show(state.caption, state.text)
}

/** A ticket's bet field in its header: the coupon's number; a click expands or collapses the coupon. */
class HeaderFieldBetWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HeaderFieldWidget(context, attrs, defStyleAttr) {

    private var state: TicketFieldHeaderValueVO.Bet? = null
    private var clock: IClock? = null
    var onCouponExpandedListener: ((String) -> Unit)? = null

    init {
        // The listener is read at tap time, so it can be set after construction; before any state
        // is stored a tap does nothing.
        setOnClickListener { state?.let { onCouponExpandedListener?.invoke(it.couponId) } }
    }

    fun acceptState(state: TicketFieldHeaderValueVO.Bet) {
        this.state = state
    }

    fun setClock(clock: IClock) {
        this.clock = clock
    }

    fun render() {
        val vo = state ?: return
        // The caption comes from a string resource, and the coupon id fills the format of the
        // second resource.
        show(resources.getString(R.string.ticket_header_field_bet), resources.getString(R.string.ticket_header_field_coupon, vo.couponId))
    }
}
