/*
 * Looks up a reward of any kind by id in the first combined, sorted list from the rewards use
 * case. That list appears only after all three reward streams have emitted.
 */
package com.solrerix.domain.bonuses.impl

import com.solrerix.core.common.data.Optional
import com.solrerix.domain.bonuses.api.IFindRewardByIDUC
import com.solrerix.domain.bonuses.api.IGetRewardsUC
import com.solrerix.domain.bonuses.model.Reward
import javax.inject.Inject
import kotlinx.coroutines.flow.first

internal class FindRewardByIDUC @Inject constructor(
    private val getRewardsUC: IGetRewardsUC,
) : IFindRewardByIDUC {

    override suspend fun invoke(rewardID: String): Optional<Reward> =
        Optional.of(getRewardsUC().first().firstOrNull { it.id == rewardID })
}
