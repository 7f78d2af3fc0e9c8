/*
 * Shows the current limits as rows with progress bars.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.widget

import android.content.Context
import android.util.AttributeSet

/** The limits in force, one row each. */
class CurrentLimitsWidget(context: Context, attrs: AttributeSet?) : LimitRowsLayout(context, attrs) {

    /**
     * The amount is preferred; the length is shown only when the amount is null.
     */
    fun acceptState(state: CurrentLimitsVO) = showRows(state.limits.map { it.title to (it.value ?: it.limit) }, state.limits.map { it.progress })
}
