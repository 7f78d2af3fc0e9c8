/*
 * Turns a map of hard session limit progress into rows in daily, weekly, monthly order, each with
 * a progress value.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.meldalor.responsiblegaming.commons.domain.SessionLimitType

/** The hard session limits' use so far, daily to monthly. */
class SessionLimitsAllProgressesWidget(context: Context, attrs: AttributeSet?) : LimitRowsLayout(context, attrs) {

    fun acceptState(state: Map<SessionLimitType.Hard, LimitProgressVO?>) {
        // Types missing from the map or mapped to null are dropped, so titles, values and progress
        // stay aligned.
        val rows = HARD_TYPES.mapNotNull { state[it] }
        // A row shows value when present and otherwise the limit.
        showRows(rows.map { it.title to (it.value ?: it.limit) }, rows.map { it.progress })
    }
}

internal val HARD_TYPES = listOf(SessionLimitType.Hard.Daily, SessionLimitType.Hard.Weekly, SessionLimitType.Hard.Monthly)
