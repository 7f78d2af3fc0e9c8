package com.solrerix.bets.impl.ui.data

import com.meldalor.core.impl.fon.ui.widget.FilterVO

/** The row of status chips: hidden, or shown with its chips. */
sealed interface BetStatusFilterState {
    object Hidden : BetStatusFilterState

    data class Shown(val filters: List<FilterVO>) : BetStatusFilterState
}
