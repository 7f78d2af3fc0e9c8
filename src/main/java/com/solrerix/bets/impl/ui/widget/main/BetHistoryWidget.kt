/*
 * A vertical row of three text views, filled by bind from the status, type, amount state and info
 * texts. setViewObject feeds it from a new-history view object. BetHistoryOldWidget reuses bind
 * and the internal text views. A tap hands back the view object given to
 * setOnBetHistoryClickListener.
 */
package com.solrerix.bets.impl.ui.widget.main

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.core.commons.vo.CouponAmountChangeState
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * A row of the bets history: the status and bet type, the stake (and the win) in the amount's
 * colour, the date, time and bet number; a tap hands the row's view object back.
 */
open class BetHistoryWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    internal val titleTv = TextView(context)
    internal val amountTv = TextView(context)
    internal val infoTv = TextView(context)

    init {
        orientation = VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        addView(titleTv)
        addView(amountTv)
        addView(infoTv)
    }

    fun setViewObject(viewObject: BetHistoryVO.BetHistoryNewVO) {
        // A missing money amount falls back to the bonus amount. Null info texts are dropped
        // before bind.
        bind(viewObject.betStatus, viewObject.betType, viewObject.monetaryAmountState ?: viewObject.bonusAmountState,
            listOfNotNull(viewObject.date, viewObject.time, viewObject.coef, viewObject.additionalInfo, viewObject.betIdVO))
    }

    fun setOnBetHistoryClickListener(viewObject: BetHistoryVO?, listener: ((BetHistoryVO) -> Unit)?) {
        if (viewObject == null || listener == null) setOnClickListener(null)
        else setOnClickListener { listener(viewObject) }
    }

    internal fun bind(status: IStringVO, type: IStringVO, amount: CouponAmountChangeState?, info: List<IStringVO>) {
        // Empty parts are dropped, so an empty type shows the status alone, with no trailing
        // separator.
        titleTv.text = listOf(status.get(context), type.get(context)).filter { it.isNotEmpty() }.joinToString(" · ")
        // Shows the stake alone, or "stake → win" when a win sum exists, e.g. "100 → 250". A null
        // amount clears the text.
        amountTv.text = amount?.let { state ->
            listOfNotNull(state.stakeSum.get(context), state.winSum?.get(context)).joinToString(" → ")
        }
        // The colour is set only when there is an amount; with none, the view keeps its last
        // colour.
        amount?.let { amountTv.setTextColor(it.amountColor.get(context)) }
        infoTv.text = info.map { it.get(context) }.filter { it.isNotEmpty() }.joinToString("  ")
    }
}
