package com.solrerix.domain.bonuses.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.data.bonuses.api.IBonusesRepository
import com.solrerix.domain.bonuses.api.IUpdateFreeSpinsUC
import com.solrerix.domain.core.config.api.IGetAppConfigUC
import javax.inject.Inject

/** Free spins are asked for only when the config enables them; otherwise there is nothing to load. */
internal class UpdateFreeSpinsUC @Inject constructor(
    private val bonusesRepository: IBonusesRepository,
    private val getAppConfigUC: IGetAppConfigUC,
) : IUpdateFreeSpinsUC {

    override suspend fun invoke(lang: String): FResult<Unit> =
        if (getAppConfigUC().casino.isFreespinsEnabled) {
            bonusesRepository.updateFreeSpins(lang)
        } else {
            FResult.Success(Unit)
        }
}
