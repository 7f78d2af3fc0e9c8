package com.solrerix.bets.impl.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the bet type filter of the bets history on the chosen type. */
@Parcelize
data class BettingHistoryFilterPayload(
    val selectedFilter: BetTypeFilterVO,
    val isPicker: Boolean,
) : BaseScreenPayload(ScreenKind.MY_BETS_HISTORY)
