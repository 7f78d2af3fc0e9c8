package com.solrerix.domain.loyalty.api

import com.solrerix.core.common.data.FResult

/**
 * Asks the loyalty data to be fetched once more.
 */
interface IUpdateLoyaltyUC {
    suspend operator fun invoke(): FResult<Unit>
}
