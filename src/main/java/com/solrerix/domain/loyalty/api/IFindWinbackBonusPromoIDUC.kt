package com.solrerix.domain.loyalty.api

import com.solrerix.core.common.data.Optional

/**
 * The promo id of the loyalty progress that granted a reward (bonus id), if any.
 */
interface IFindWinbackBonusPromoIDUC {
    suspend operator fun invoke(rewardID: String): Optional<String>
}
