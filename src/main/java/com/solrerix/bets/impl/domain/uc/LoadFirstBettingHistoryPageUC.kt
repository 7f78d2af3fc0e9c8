/*
 * Loads the first page of betting history and returns it as a fallible state, picking the source
 * from a feature flag read on every call. With the flag on, the repository does all the work. With
 * it off, the generic operations feed is paged first, and the betting history state is then read
 * from the old-state use case.
 */
package com.solrerix.bets.impl.domain.uc

import com.solrerix.bets.api.domain.data.BetTypeFilter
import com.solrerix.bets.api.domain.data.BettingHistoryState
import com.solrerix.bets.api.domain.repository.IBettingHistoryRepository
import com.solrerix.bets.api.domain.uc.IGetOldBettingHistoryStateUC
import com.solrerix.bets.api.domain.uc.ILoadFirstBettingHistoryPageUC
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.flatMapInstance
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.operations.api.domain.usecase.IOperationsUC
import io.reactivex.Single
import javax.inject.Inject

class LoadFirstBettingHistoryPageUC @Inject constructor(
    private val bettingHistoryRepository: IBettingHistoryRepository,
    private val operationsUC: IOperationsUC,
    private val getOldBettingHistoryStateUC: IGetOldBettingHistoryStateUC,
    private val appFeatures: IAppFeatures
) : ILoadFirstBettingHistoryPageUC {

    override fun invoke(lang: String, betTypesFilter: List<BetTypeFilter>): Single<FallibleInstance<BettingHistoryState>> {
        // In the fallback branch betTypesFilter is not passed anywhere, so filtering applies only
        // when the flag is on.
        return if (appFeatures.bet.isBetsHistoryApiEnabled) {
            bettingHistoryRepository.loadFirstBettingHistoryPage(lang, betTypesFilter)
        } else {
            // The page value handed to this lambda is ignored. The request is made for its effect,
            // and the resulting state is then read separately from the old-state use case.
            operationsUC.loadFirstOperationsPage(lang).flatMapInstance {
                // firstOrError takes one snapshot and fails if the stream completes empty.
                // onErrorReturn then wraps that failure, or any earlier one, as a fallible value
                // instead of erroring the Single.
                getOldBettingHistoryStateUC()
                    .firstOrError()
                    .map { it.asFallibleInstance<BettingHistoryState>() }
            }.onErrorReturn { it.asFallibleInstance() }
        }
    }
}
