package com.solrerix.bets.api.domain.uc

import com.meldalor.core.api.data.FallibleInstance
import com.solrerix.bets.api.domain.data.BetTypeFilter
import com.solrerix.bets.api.domain.data.BettingHistoryState
import io.reactivex.Single

/** The bets history with the changes since [prevState] (new and changed bets). */
interface IUpdateBettingHistoryUC {
    operator fun invoke(betTypesFilter: List<BetTypeFilter>, prevState: BettingHistoryState): Single<FallibleInstance<BettingHistoryState>>
}
