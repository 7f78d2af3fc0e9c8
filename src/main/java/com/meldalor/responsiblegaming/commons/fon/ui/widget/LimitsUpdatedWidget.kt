package com.meldalor.responsiblegaming.commons.fon.ui.widget

import android.content.Context

/** The saved limits' dialog content: each pending limit with the date it takes over. */
class LimitsUpdatedWidget(context: Context) : LimitRowsLayout(context, null) {

    fun acceptState(limits: List<NextLimitDateVO>) = showRows(limits.map { it.title to it.value })
}
