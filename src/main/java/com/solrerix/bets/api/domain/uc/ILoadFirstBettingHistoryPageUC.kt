package com.solrerix.bets.api.domain.uc

import com.meldalor.core.api.data.FallibleInstance
import com.solrerix.bets.api.domain.data.BetTypeFilter
import com.solrerix.bets.api.domain.data.BettingHistoryState
import io.reactivex.Single

/** The newest page of the bets history of the given bet types. */
interface ILoadFirstBettingHistoryPageUC {
    operator fun invoke(lang: String, betTypesFilter: List<BetTypeFilter>): Single<FallibleInstance<BettingHistoryState>>
}
