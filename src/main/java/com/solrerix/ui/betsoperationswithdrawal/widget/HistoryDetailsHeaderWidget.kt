package com.solrerix.ui.betsoperationswithdrawal.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView

/** The header of the history coupon details: their title. */
class HistoryDetailsHeaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialTextView(context, attrs) {

    fun setViewObject(vo: HistoryDetailsHeaderVO) {
        text = vo.title[context]
    }
}
