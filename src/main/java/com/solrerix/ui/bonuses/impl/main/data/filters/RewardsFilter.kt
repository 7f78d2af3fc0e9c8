package com.solrerix.ui.bonuses.impl.main.data.filters

import com.solrerix.domain.bonuses.model.Reward

/** Whether a reward passes a filter of the rewards list. */
fun interface RewardsFilter {
    fun filter(reward: Reward): Boolean
}
