package com.solrerix.domain.bonuses.api

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.bonuses.model.BonusActivationResult

/** Activates the client's bonus: its progress page, set for wagering, or not found. */
interface IActivateBonusUC {
    suspend operator fun invoke(bonusID: String): FResult<BonusActivationResult>
}
