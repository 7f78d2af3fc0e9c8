package com.solrerix.domain.bonuses.api

import com.solrerix.core.common.data.FResult

/** Reloads all the client's rewards in [lang]; the first failed part's error when one fails. */
interface IUpdateRewardsUC {
    suspend operator fun invoke(lang: String): FResult<Unit>
}
