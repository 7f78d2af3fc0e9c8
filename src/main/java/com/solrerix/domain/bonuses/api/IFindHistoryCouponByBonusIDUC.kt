package com.solrerix.domain.bonuses.api

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.history.model.ExtendedCouponInfo

/** The client's history coupon a bonus (free bet) was placed with, or the history's error. */
interface IFindHistoryCouponByBonusIDUC {
    suspend operator fun invoke(bonusID: String): FResult<ExtendedCouponInfo>
}
