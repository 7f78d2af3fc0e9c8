package com.meldalor.responsiblegaming.commons.fon.ui.widget

import android.content.Context
import android.util.AttributeSet

/** The pending limits, each with the date it takes over. */
class NextLimitDatesWidget(context: Context, attrs: AttributeSet?) : LimitRowsLayout(context, attrs) {

    fun acceptState(state: NextLimitDatesVO) = showRows(state.limits.map { it.title to it.value })
}
