package com.solrerix.bets.api.domain.uc

import com.meldalor.core.api.data.FallibleInstance
import com.solrerix.bets.api.domain.data.BetTypeFilter
import com.solrerix.bets.api.domain.data.BettingHistoryState
import io.reactivex.Single

/** The bets history with its next (older) page after [prevState]. */
interface ILoadNextBettingHistoryPageUC {
    operator fun invoke(betTypesFilter: List<BetTypeFilter>, prevState: BettingHistoryState): Single<FallibleInstance<BettingHistoryState>>
}
