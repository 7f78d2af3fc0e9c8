/*
 * Lists the pending date of each hard session limit type in HARD_TYPES order, titled by a string
 * resource for that type.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.responsiblegaming.commons.domain.SessionLimitType
import com.meldalor.responsiblegaming.commons.fon.R

/** When each changed hard session limit takes effect. */
class SessionNextLimitsWidget(context: Context, attrs: AttributeSet?) : LimitRowsLayout(context, attrs) {

    fun acceptState(state: Map<SessionLimitType.Hard, IStringVO?>) {
        // A type with no date, or a null one, gets no row; a map holding only Weekly shows one
        // row.
        showRows(HARD_TYPES.mapNotNull { type ->
            state[type]?.let { date -> IStringVO.Resource(TITLES.getValue(type)) to date }
        })
    }

    private companion object {
        /**
         * getValue throws for a type with no entry, so each HARD_TYPES member needs a title here.
         */
        val TITLES = mapOf(
            SessionLimitType.Hard.Daily to R.string.session_limits_daily_limit,
            SessionLimitType.Hard.Weekly to R.string.session_limits_weekly_limit,
            SessionLimitType.Hard.Monthly to R.string.session_limits_monthly_limit,
        )
    }
}
