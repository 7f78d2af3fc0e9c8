/*
 * Looks up a bonus by id in one snapshot of the repository's bonuses. Only the flow's first list
 * is read, so a bonus that arrives later is not waited for.
 */
package com.solrerix.domain.bonuses.impl

import com.solrerix.core.common.data.Optional
import com.solrerix.data.bonuses.api.IBonusesRepository
import com.solrerix.domain.bonuses.api.IFindBonusByIDUC
import com.solrerix.domain.bonuses.model.Reward
import javax.inject.Inject
import kotlinx.coroutines.flow.first

internal class FindBonusByIDUC @Inject constructor(
    private val bonusesRepository: IBonusesRepository,
) : IFindBonusByIDUC {

    /**
     * With duplicate ids, the first match in list order wins.
     */
    override suspend fun invoke(bonusID: String): Optional<Reward.Bonus> =
        Optional.of(bonusesRepository.bonuses.first().firstOrNull { it.id == bonusID })
}
