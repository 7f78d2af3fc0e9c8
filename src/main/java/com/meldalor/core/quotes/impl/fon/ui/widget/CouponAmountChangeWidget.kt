package com.meldalor.core.quotes.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.meldalor.core.commons.vo.CouponAmountChangeState

/** A coupon's stake and, when there is one, its win, in the state's colour. */
class CouponAmountChangeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun acceptState(state: CouponAmountChangeState) {
        text = listOfNotNull(state.stakeSum.get(context), state.winSum?.get(context)).joinToString(" → ")
        setTextColor(state.amountColor.get(context))
    }
}
