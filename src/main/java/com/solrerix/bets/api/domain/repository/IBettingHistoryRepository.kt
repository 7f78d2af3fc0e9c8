package com.solrerix.bets.api.domain.repository

import com.meldalor.core.api.data.FallibleInstance
import com.solrerix.bets.api.domain.data.BetTypeFilter
import com.solrerix.bets.api.domain.data.BetTypeInfo
import com.solrerix.bets.api.domain.data.BettingHistoryState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/** The client's bets history (pages, updates) and the bet types it knows. */
interface IBettingHistoryRepository {
    val rxBetTypes: Observable<List<BetTypeInfo>>

    fun loadFirstBettingHistoryPage(lang: String, betTypesFilter: List<BetTypeFilter>): Single<FallibleInstance<BettingHistoryState>>

    fun loadNextBettingHistoryPage(betTypesFilter: List<BetTypeFilter>, prevState: BettingHistoryState): Single<FallibleInstance<BettingHistoryState>>

    fun updateBettingHistory(betTypesFilter: List<BetTypeFilter>, prevState: BettingHistoryState): Single<FallibleInstance<BettingHistoryState>>

    /** Forgets what the signed-out client's history held. */
    fun clear(): Completable
}
