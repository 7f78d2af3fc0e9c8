/*
 * Merges free bets, bonuses and free spins into one list ordered by earliest expiry, with ties
 * broken by id.
 */
package com.solrerix.domain.bonuses.impl

import com.solrerix.domain.bonuses.model.Reward

internal fun sortRewards(
    freeBets: List<Reward.FreeBet>,
    bonuses: List<Reward.Bonus>,
    freeSpins: List<Reward.FreeSpin>
): List<Reward> = (freeBets + bonuses + freeSpins)
    .sortedWith(compareBy<Reward> { it.expireTimeMillis }.thenBy { it.id })
