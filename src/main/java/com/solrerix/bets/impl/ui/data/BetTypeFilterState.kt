/*
 * Models how the bet-type filter is shown: hidden, as a slider with one selected filter, or as a
 * toggle, with visible forms carrying a tooltip flag.
 */
package com.solrerix.bets.impl.ui.data

sealed interface BetTypeFilterState {
    object Hidden : BetTypeFilterState

    data class Slider(
        val filters: List<BetTypeFilterVO>,
        val shouldShowTooltip: Boolean,
        val selectedFilter: BetTypeFilterVO,
    ) : BetTypeFilterState

    data class Toggle(
        val isEnabled: Boolean,
        val shouldShowTooltip: Boolean,
    ) : BetTypeFilterState
}
