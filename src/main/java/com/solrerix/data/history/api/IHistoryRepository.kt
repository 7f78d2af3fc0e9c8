package com.solrerix.data.history.api

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.history.model.ExtendedCouponInfo
import kotlinx.coroutines.flow.Flow

/** The client's coupons for the newer (coroutine) screens: those on bonus bets. */
interface IHistoryRepository {
    val freeBetCoupons: Flow<FResult<List<ExtendedCouponInfo>>>
}
