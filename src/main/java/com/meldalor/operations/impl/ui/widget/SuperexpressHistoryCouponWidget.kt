/*
 * Shows one superexpress history coupon as a vertical stack of six text views made in code.
 * acceptState fills the views from a coupon and stores it, and both click setters read the stored
 * coupon when tapped. A tap before the first acceptState does nothing, because no coupon is stored
 * yet.
 */
package com.meldalor.operations.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.operations.impl.R
import com.meldalor.operations.impl.ui.data.SuperexpressHistoryCoupon

/**
 * A superexpress coupon of the history: its number and draw, registration date and time, the
 * stake and win, and the bet count. A tap on the coupon or on the bet count goes to its listener
 * with the coupon shown.
 */
class SuperexpressHistoryCouponWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val numberTv = TextView(context)
    private val eventInfoTv = TextView(context)
    private val timeTv = TextView(context)
    private val stakeTv = TextView(context)
    private val winTv = TextView(context)
    private val betCountTv = TextView(context)

    private var coupon: SuperexpressHistoryCoupon? = null

    init {
        orientation = VERTICAL
        // The order of this list is the on-screen order, from top to bottom.
        listOf(numberTv, eventInfoTv, timeTv, stakeTv, winTv, betCountTv).forEach(::addView)
    }

    fun acceptState(coupon: SuperexpressHistoryCoupon) {
        this.coupon = coupon
        numberTv.text = coupon.number.get(context)
        eventInfoTv.text = coupon.eventInfo.get(context)
        // Start and end times share one line, separated by a space.
        timeTv.text = "${coupon.startTime.get(context)} ${coupon.endTime.get(context)}"
        stakeTv.text = context.getString(R.string.superexpress_coupon_stake, coupon.stake.get(context))
        winTv.text = coupon.win?.let { context.getString(R.string.superexpress_coupon_win, it.get(context)) }
        // Visibility is set on every call, so a reused widget hides a row that the previous coupon
        // filled but this one lacks.
        winTv.visibility = if (coupon.win != null) View.VISIBLE else View.GONE
        betCountTv.text = coupon.betCount?.get(context)
        betCountTv.visibility = if (coupon.betCount != null) View.VISIBLE else View.GONE
    }

    fun setOnBetCountClickListener(listener: (SuperexpressHistoryCoupon) -> Unit) {
        // The coupon is looked up at tap time, so the listener may be set before or after
        // acceptState.
        betCountTv.setOnClickListener { coupon?.let(listener) }
    }

    fun setOnCouponClickListener(listener: (SuperexpressHistoryCoupon) -> Unit) {
        setOnClickListener { coupon?.let(listener) }
    }
}
