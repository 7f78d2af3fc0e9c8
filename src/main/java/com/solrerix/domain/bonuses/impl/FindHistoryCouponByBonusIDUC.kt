/*
 * Finds the history coupon placed with a given free bet by watching the history's free-bet coupons
 * until a match or an error shows up.
 */
package com.solrerix.domain.bonuses.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.data.history.api.IHistoryRepository
import com.solrerix.domain.bonuses.api.IFindHistoryCouponByBonusIDUC
import com.solrerix.domain.history.model.ExtendedCouponInfo
import kotlinx.coroutines.flow.first
import javax.inject.Inject

class FindHistoryCouponByBonusIDUC @Inject constructor(
    private val historyRepository: IHistoryRepository,
) : IFindHistoryCouponByBonusIDUC {

    /** Waits in the bonus coupons for the one placed with [bonusID]; the history's first error ends the wait. */
    override suspend fun invoke(bonusID: String): FResult<ExtendedCouponInfo> {
        // first suspends as long as each successful list lacks this bonusBetId, possibly for ever.
        // The cast holds because the Error case is tested first.
        val result = historyRepository.freeBetCoupons.first { coupons ->
            coupons is FResult.Error || (coupons as FResult.Success).data.any { it.bonusBetId == bonusID }
        }
        return when (result) {
            is FResult.Success -> FResult.Success(result.data.first { it.bonusBetId == bonusID })
            is FResult.Error -> FResult.Error(result.data)
        }
    }
}
