/*
 * Passes a promo code straight to the bonuses repository and returns its answer unchanged. Unlike
 * bonus activation, nothing is reloaded afterwards.
 */
package com.solrerix.domain.bonuses.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.Optional
import com.solrerix.data.bonuses.api.IBonusesRepository
import com.solrerix.domain.bonuses.api.IActivatePromoCodeUC
import com.solrerix.domain.bonuses.model.UsePromoCodeResult
import javax.inject.Inject

internal class ActivatePromoCodeUC @Inject constructor(
    private val bonusesRepository: IBonusesRepository,
) : IActivatePromoCodeUC {

    override suspend fun invoke(promoCode: String): FResult<Optional<UsePromoCodeResult>> =
        bonusesRepository.activatePromoCode(promoCode)
}
