/*
 * Shows one ticket filter as a horizontal chip with a title, a circle indicator drawn from the
 * filter payload, and selected or normal styling. setViewObject must be called before
 * afterPropsSet, because viewObject is lateinit and reading it earlier throws. A click reports the
 * payload to the listener.
 */
package com.meldalor.tickets.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextColorAttr
import com.meldalor.core.commons.ui.widget.ConcentricCirclesWidget
import com.meldalor.tickets.api.domain.TicketFilterPayload
import com.meldalor.tickets.commons.ui.vo.TicketFilterVO
import com.meldalor.tickets.impl.fon.R
import com.meldalor.tickets.impl.fon.ui.widget.internal.showTicketState
import com.google.android.material.textview.MaterialTextView

class TicketFilterWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    private val filterTitleTv: MaterialTextView
    private val circleIndicator: ConcentricCirclesWidget

    /**
     * Set only through setViewObject, and read by afterPropsSet and by the click handler.
     */
    private lateinit var viewObject: TicketFilterVO

    private var clickListener: ((TicketFilterPayload) -> Unit)? = null

    init {
        inflate(context, R.layout.v_ticket_filter, this)
        orientation = HORIZONTAL

        filterTitleTv = findViewById(R.id.filter_title_tv)
        circleIndicator = findViewById(R.id.circle_status_indicator)
    }

    fun setViewObject(viewObject: TicketFilterVO) {
        this.viewObject = viewObject
    }

    /**
     * The click lambda reads this field when the click happens, so the listener can be replaced at
     * any time.
     */
    fun setFilterClickListener(listener: ((TicketFilterPayload) -> Unit)?) {
        clickListener = listener
    }

    fun afterPropsSet() {
        // The lambda reads the viewObject property, not a copy, so after a later setViewObject a
        // click reports the new payload even before afterPropsSet runs again.
        setOnClickListener {
            clickListener?.invoke(viewObject.payload)
        }

        filterTitleTv.setText(viewObject.title)
        circleIndicator.showTicketState(viewObject.payload)

        updateSelected(viewObject.isSelected)
    }

    /**
     * Both branches set the background, the title colour, the circle colour and the circle fill,
     * so switching state fully replaces the previous styling. The circle fill uses the lighter
     * colour of each pair: 40 when selected, 20 when not.
     */
    private fun updateSelected(isSelected: Boolean) {
        if (isSelected) {
            setBackgroundResource(R.drawable.bg_filter_selected)
            filterTitleTv.setTextColorAttr(R.attr.color_bg_button_content_100)
            circleIndicator.setCircleColor(context.getColorAttr(R.attr.color_bg_button_content_100))
            circleIndicator.setFillBackgroundColor(context.getColorAttr(R.attr.color_bg_button_content_40))
        } else {
            setBackgroundResource(R.drawable.bg_filter_normal)
            filterTitleTv.setTextColorAttr(R.attr.color_grey_900_60)
            circleIndicator.setCircleColor(context.getColorAttr(R.attr.color_grey_900_60))
            circleIndicator.setFillBackgroundColor(context.getColorAttr(R.attr.color_grey_900_20))
        }
    }

}
