/*
 * Passes the bonus reload to the repository with the given language and returns its result
 * unchanged. ActivateBonusUC calls it after each successful activation.
 */
package com.solrerix.domain.bonuses.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.data.bonuses.api.IBonusesRepository
import com.solrerix.domain.bonuses.api.IUpdateBonusesUC
import javax.inject.Inject

internal class UpdateBonusesUC @Inject constructor(
    private val bonusesRepository: IBonusesRepository,
) : IUpdateBonusesUC {

    override suspend fun invoke(lang: String): FResult<Unit> = bonusesRepository.updateBonuses(lang)
}
