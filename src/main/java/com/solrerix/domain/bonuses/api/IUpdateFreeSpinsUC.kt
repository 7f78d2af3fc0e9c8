package com.solrerix.domain.bonuses.api

import com.solrerix.core.common.data.FResult

/** Reloads the client's freespins in [lang]. */
interface IUpdateFreeSpinsUC {
    suspend operator fun invoke(lang: String): FResult<Unit>
}
