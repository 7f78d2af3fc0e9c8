/*
 * Maps the repository's activation answer to an outcome for the screen. A failed activation is
 * returned unchanged. On success the bonuses are reloaded in the current language, and the status
 * picks SetForWinback, Activated with the promo's progress-banner url, or NotFound.
 */
package com.solrerix.domain.bonuses.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import com.solrerix.data.bonuses.api.IBonusesRepository
import com.solrerix.data.locale.api.ILocaleRepository
import com.solrerix.domain.bonuses.api.IActivateBonusUC
import com.solrerix.domain.bonuses.api.IUpdateBonusesUC
import com.solrerix.domain.bonuses.model.BonusActivationResult
import com.solrerix.domain.bonuses.model.UseBonusStatus
import com.solrerix.domain.loyalty.api.IGetProgressBannerUrlUC
import javax.inject.Inject

/**
 * A bonus that joins a loyalty promo opens that promo's progress page; one set for wagering says so.
 * After an activation the bonuses are loaded again so their statuses follow.
 */
internal class ActivateBonusUC @Inject constructor(
    private val bonusesRepository: IBonusesRepository,
    private val localeRepository: ILocaleRepository,
    private val getProgressBannerUrlUC: IGetProgressBannerUrlUC,
    private val updateBonusesUC: IUpdateBonusesUC,
) : IActivateBonusUC {

    override suspend fun invoke(bonusID: String): FResult<BonusActivationResult> =
        when (val result = bonusesRepository.activateBonus(bonusID)) {
            is FResult.Error -> result
            is FResult.Success -> {
                // The reload's own result is ignored, so a failed reload does not turn a
                // successful activation into an error; the reload is awaited before the result is
                // built.
                updateBonusesUC(localeRepository.getLang())
                val promoId = result.data.promoId
                FResult.Success(
                    when (result.data.status) {
                        UseBonusStatus.SET_FOR_WINBACK -> BonusActivationResult.SetForWinback
                        // IN_PROGRESS needs both a promo id and a progress url. A null promoId
                        // skips the lookup and yields null, and that case and a None url both give
                        // NotFound.
                        UseBonusStatus.IN_PROGRESS -> when (val url = promoId?.let { getProgressBannerUrlUC(it) }) {
                            is Some -> BonusActivationResult.Activated(url.value)
                            is None, null -> BonusActivationResult.NotFound
                        }
                        // A server answer that fromJsonValue does not recognise becomes UNKNOWN
                        // and is reported as NotFound.
                        UseBonusStatus.UNKNOWN -> BonusActivationResult.NotFound
                    }
                )
            }
        }
}
