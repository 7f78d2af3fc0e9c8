package com.solrerix.domain.bonuses.api

import com.solrerix.core.common.data.FResult

/** Reloads the client's freebets in [lang]. */
interface IUpdateFreeBetsUC {
    suspend operator fun invoke(lang: String): FResult<Unit>
}
