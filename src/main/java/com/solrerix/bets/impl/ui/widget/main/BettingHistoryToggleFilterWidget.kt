package com.solrerix.bets.impl.ui.widget.main

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.solrerix.bets.impl.R
import com.solrerix.bets.impl.ui.data.BetTypeFilterState

/** The bet type filter's button (many types): marked while a type is chosen; a tap opens the filter screen. */
class BettingHistoryToggleFilterWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val containerFl: FrameLayout

    init {
        inflate(context, R.layout.v_betting_history_toggle_filter, this)
        containerFl = findViewById(R.id.container_fl)
    }

    internal fun setViewObject(state: BetTypeFilterState.Toggle) {
        containerFl.isSelected = state.isEnabled
    }
}
