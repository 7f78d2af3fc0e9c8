/*
 * Turns a reward ID into a promo ID by scanning the loyalty repository's progress list for a
 * matching bonusId.
 */
package com.solrerix.domain.loyalty.impl

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.data.loyalty.api.ILoyaltyRepository
import com.solrerix.domain.loyalty.api.IFindWinbackBonusPromoIDUC
import javax.inject.Inject

class FindWinbackBonusPromoIDUC @Inject constructor(
    private val loyaltyRepository: ILoyaltyRepository
) : IFindWinbackBonusPromoIDUC {
    override suspend operator fun invoke(rewardID: String): Optional<String> {
        // The first matching progress wins; no match, or a match with a null promoId, gives null
        // before toOptional wraps it.
        return loyaltyRepository.getProgresses().progresses.firstOrNull { it.bonusId == rewardID }?.promoId.toOptional()
    }
}
