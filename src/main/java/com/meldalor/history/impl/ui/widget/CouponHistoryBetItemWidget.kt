package com.meldalor.history.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.meldalor.core.clock.api.IClock
import com.meldalor.history.api.domain.model.CouponHistoryBetItem

/** One bet of a history coupon: its event, its time or score, the bet and its coefficient. */
class CouponHistoryBetItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun acceptState(bet: CouponHistoryBetItem, clock: IClock) {
        val score = if (bet.isDontShowScore) null else bet.resultScore ?: bet.currentScore ?: bet.betScore
        val betLine = listOfNotNull(bet.betName, bet.coefficient.takeIf { bet.shouldShowCoefficient }?.toString()).joinToString(" ")
        text = listOfNotNull(bet.eventName, bet.time ?: score, betLine).joinToString("\n")
    }
}
