package com.solrerix.bets.impl.ui.widget.main

import android.content.Context
import android.util.AttributeSet

/** A row of the bets history taken from the operations (the old history), its status in its colour. */
class BetHistoryOldWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BetHistoryWidget(context, attrs) {

    fun setViewObject(viewObject: BetHistoryVO.BetHistoryOldVO) {
        bind(viewObject.betStatus, viewObject.betType, viewObject.monetaryAmountState,
            listOf(viewObject.date, viewObject.time, viewObject.betIdVO))
        titleTv.setTextColor(viewObject.betStatusColor.get(context))
    }
}
