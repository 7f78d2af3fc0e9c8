/*
 * Merges free bets, bonuses and free spins into one list ordered by sortRewards. combine emits
 * only after all three streams have emitted, then again on each change of any of them.
 */
package com.solrerix.domain.bonuses.impl

import com.solrerix.data.bonuses.api.IBonusesRepository
import com.solrerix.domain.bonuses.api.IGetRewardsUC
import com.solrerix.domain.bonuses.model.Reward
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

internal class GetRewardsUC @Inject constructor(
    private val bonusesRepository: IBonusesRepository,
) : IGetRewardsUC {

    override fun invoke(): Flow<List<Reward>> =
        combine(bonusesRepository.freeBets, bonusesRepository.bonuses, bonusesRepository.freeSpins, ::sortRewards)
}
