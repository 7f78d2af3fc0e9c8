/*
 * Builds RewardsFilter predicates for three Reward subtypes, with one overload for kind filters
 * and one for status filters. Each ARCHIVE predicate negates the same status list as its ACTIVE
 * predicate, so every reward passes exactly one of the two, and each list's two copies must change
 * together.
 */
package com.solrerix.ui.bonuses.impl.main.data.filters

import com.solrerix.domain.bonuses.model.BonusStatus
import com.solrerix.domain.bonuses.model.FreeBetStatus
import com.solrerix.domain.bonuses.model.FreeSpinStatus
import com.solrerix.domain.bonuses.model.Reward

class RewardsFilterFactory {
    fun getFilter(type: RewardsKindFilterType): RewardsFilter = when (type) {
        RewardsKindFilterType.ALL -> RewardsFilter { true }
        // Free bets always count as sport and free spins never do; only bonuses consult their own
        // isSport flag.
        RewardsKindFilterType.SPORT ->
            RewardsFilter {
                // This when has no else branch, so each new Reward subtype must be handled here
                // and in the other three predicates.
                when (it) {
                    is Reward.Bonus -> it.isSport
                    is Reward.FreeBet -> true
                    is Reward.FreeSpin -> false
                }
            }
        // Mirrors SPORT: free spins always count as casino, free bets never do, and bonuses use
        // isCasino.
        RewardsKindFilterType.CASINO ->
            RewardsFilter {
                when (it) {
                    is Reward.Bonus -> it.isCasino
                    is Reward.FreeBet -> false
                    is Reward.FreeSpin -> true
                }
            }
    }
    fun getFilter(type: RewardsStatusFilterType): RewardsFilter = when (type) {
        // A bonus in UNKNOWN status counts as active, and so do free spins that are REJECTED or
        // hit TRANSFER_ERROR.
        RewardsStatusFilterType.ACTIVE ->
            RewardsFilter {
                when (it) {
                    is Reward.Bonus ->
                        listOf(
                            BonusStatus.ACTIVE,
                            BonusStatus.WINBACK_START,
                            BonusStatus.IN_ORDER_FOR_WINBACK,
                            BonusStatus.UNKNOWN,
                        ).contains(it.status)
                    is Reward.FreeBet ->
                        listOf(
                            FreeBetStatus.ACTIVE,
                            FreeBetStatus.PROCESSING,
                        ).contains(it.status)
                    is Reward.FreeSpin ->
                        listOf(
                            FreeSpinStatus.NOT_TRANSFERED,
                            FreeSpinStatus.TRANSFERING,
                            FreeSpinStatus.REJECTED,
                            FreeSpinStatus.TRANSFER_ERROR,
                        ).contains(it.status)
                }
            }
        // Exact complement of ACTIVE. A free bet in PROCESSING passes ACTIVE and fails here, while
        // any other FreeBetStatus lands here.
        RewardsStatusFilterType.ARCHIVE ->
            RewardsFilter {
                when (it) {
                    is Reward.Bonus ->
                        !listOf(
                            BonusStatus.ACTIVE,
                            BonusStatus.WINBACK_START,
                            BonusStatus.IN_ORDER_FOR_WINBACK,
                            BonusStatus.UNKNOWN,
                        ).contains(it.status)
                    is Reward.FreeBet ->
                        !listOf(
                            FreeBetStatus.ACTIVE,
                            FreeBetStatus.PROCESSING,
                        ).contains(it.status)
                    is Reward.FreeSpin ->
                        !listOf(
                            FreeSpinStatus.NOT_TRANSFERED,
                            FreeSpinStatus.TRANSFERING,
                            FreeSpinStatus.REJECTED,
                            FreeSpinStatus.TRANSFER_ERROR,
                        ).contains(it.status)
                }
            }
    }
}
