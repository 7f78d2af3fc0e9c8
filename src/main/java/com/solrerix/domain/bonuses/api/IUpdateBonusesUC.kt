package com.solrerix.domain.bonuses.api

import com.solrerix.core.common.data.FResult

/** Reloads the client's bonuses in [lang]. */
interface IUpdateBonusesUC {
    suspend operator fun invoke(lang: String): FResult<Unit>
}
