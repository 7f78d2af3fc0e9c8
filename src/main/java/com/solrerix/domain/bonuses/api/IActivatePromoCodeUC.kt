package com.solrerix.domain.bonuses.api

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.Optional
import com.solrerix.domain.bonuses.model.UsePromoCodeResult

/** Activates a promo code: None when accepted, Some with the reason when refused. */
interface IActivatePromoCodeUC {
    suspend operator fun invoke(promoCode: String): FResult<Optional<UsePromoCodeResult>>
}
