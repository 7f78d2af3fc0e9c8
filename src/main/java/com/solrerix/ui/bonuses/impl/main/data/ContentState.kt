package com.solrerix.ui.bonuses.impl.main.data

import com.solrerix.domain.bonuses.model.BonusBanner
import com.solrerix.ui.bonuses.impl.main.data.promocode.EnterPromoCodeState

/**
 * What one page of the bonuses screen shows: the list and the promo code input; the rewards list
 * also names the banner groups it shows, and a reward may be named for removal.
 */
data class ContentState(
    val rewardListState: RewardListState,
    val enterPromoCodeState: EnterPromoCodeState,
    val rewardToRemove: String? = null,
    val availableGroups: List<BonusBanner.Group>? = null,
)
