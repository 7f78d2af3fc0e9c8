package com.meldalor.responsiblegaming.commons.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.meldalor.responsiblegaming.commons.network.dto.BetSumLimitKind

/** The bet-sum limits in force, a single bet's first, with the part used so far. */
class BetSumLimitsAllProgressesWidget(context: Context, attrs: AttributeSet?) : LimitRowsLayout(context, attrs) {

    fun acceptState(state: Map<BetSumLimitKind, LimitProgressVO>) {
        val rows = BetSumLimitKind.values().mapNotNull { state[it] }
        showRows(rows.map { it.title to it.value }, rows.map { it.progress })
    }
}
