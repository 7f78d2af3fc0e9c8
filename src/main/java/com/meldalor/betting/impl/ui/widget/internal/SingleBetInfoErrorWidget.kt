package com.meldalor.betting.impl.ui.widget.internal

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import com.meldalor.coupon.commons.ui.vo.CouponItemVO

/** The single bet's row when its quote could not be looked up: the error's text. */
class SingleBetInfoErrorWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialTextView(context, attrs) {

    fun acceptState(state: CouponItemVO.Error) {
        text = state.error.errorData.getUiDescription(context)
    }
}
