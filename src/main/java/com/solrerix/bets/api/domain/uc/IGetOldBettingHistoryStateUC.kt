package com.solrerix.bets.api.domain.uc

import com.solrerix.bets.api.domain.data.BettingHistoryState
import io.reactivex.Observable

/** The bets history built from the account operations (the old history), again on every change. */
interface IGetOldBettingHistoryStateUC {
    operator fun invoke(): Observable<BettingHistoryState>
}
