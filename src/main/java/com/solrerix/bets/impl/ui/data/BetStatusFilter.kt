/*
 * Defines the fixed set of bet-history status filters. Each variant ties a BetStatusFilterType
 * payload to a predicate over BetHistory and to a display title. A list is narrowed by calling
 * isSatisfied on each BetHistory entry.
 */
package com.solrerix.bets.impl.ui.data

import com.solrerix.bets.api.domain.data.BetHistory
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.operations.impl.R

/**
 * Each subclass fixes its predicate in this constructor call. Because of that, copy() on a variant
 * can change only its title, never its payload or predicate.
 */
internal sealed class BetStatusFilter(val payload: BetStatusFilterType, val isSatisfied: (BetHistory) -> Boolean) {

    abstract val title: IStringVO

    internal data class All(
        override val title: IStringVO = IStringVO.Resource(R.string.profile_filter_all)
    ) : BetStatusFilter(BetStatusFilterType.ALL, AllSatisfied)

    internal data class BetWon(
        override val title: IStringVO = IStringVO.Resource(R.string.profile_filter_bet_won)
    ) : BetStatusFilter(BetStatusFilterType.BET_WON, BetWonSatisfied)

    internal data class BetLost(
        override val title: IStringVO = IStringVO.Resource(R.string.profile_filter_bet_lost)
    ) : BetStatusFilter(BetStatusFilterType.BET_LOST, BetLostSatisfied)

    internal data class BetReturned(
        override val title: IStringVO = IStringVO.Resource(R.string.profile_filter_bet_returned)
    ) : BetStatusFilter(BetStatusFilterType.BET_RETURNED, BetReturnedSatisfied)

    internal data class BetAnnuled(
        override val title: IStringVO = IStringVO.Resource(R.string.profile_filter_bet_annulled)
    ) : BetStatusFilter(BetStatusFilterType.BET_ANNULED, BetAnnuledSatisfied)

    /**
     * Unlike the five variants above, BetSold and BetUncalculated have no default title, so
     * whoever creates them must pass one.
     */
    internal data class BetSold(
        override val title: IStringVO
    ) : BetStatusFilter(BetStatusFilterType.BET_SOLD, BetSoldSatisfied)

    internal data class BetUncalculated(
        override val title: IStringVO
    ) : BetStatusFilter(BetStatusFilterType.BET_UNCALCULATED, BetUncalculatedSatisfied)
}
