/*
 * Forwards the screen's polling request, with the current filter and the state on screen, to the
 * history repository and returns whatever state it builds; nothing else happens here.
 */
package com.solrerix.bets.impl.domain.uc

import com.meldalor.core.api.data.FallibleInstance
import com.solrerix.bets.api.domain.data.BetTypeFilter
import com.solrerix.bets.api.domain.data.BettingHistoryState
import com.solrerix.bets.api.domain.repository.IBettingHistoryRepository
import com.solrerix.bets.api.domain.uc.IUpdateBettingHistoryUC
import io.reactivex.Single
import javax.inject.Inject

/** Asks the bets history for the changes since the state shown (the screen polls it). */
class UpdateBettingHistoryUC @Inject constructor(
    private val bettingHistoryRepository: IBettingHistoryRepository,
) : IUpdateBettingHistoryUC {

    /**
     * prevState should be the last state received, since its version and sequence id mark where
     * the updates start.
     */
    override fun invoke(betTypesFilter: List<BetTypeFilter>, prevState: BettingHistoryState): Single<FallibleInstance<BettingHistoryState>> =
        bettingHistoryRepository.updateBettingHistory(betTypesFilter, prevState)
}
