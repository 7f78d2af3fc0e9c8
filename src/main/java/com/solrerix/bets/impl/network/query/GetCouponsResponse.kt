package com.solrerix.bets.impl.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.solrerix.bets.impl.network.dto.CouponDTO

/**
 * A page (or the updates) of the bets history: the coupons, whether older ones remain, the
 * version of the newest change and the sequence id of the oldest unsettled coupon loaded.
 */
internal class GetCouponsResponse(
    val coupons: List<CouponDTO?>,
    val hasMoreData: Boolean,
    val lastMaxLoadedVersion: String,
    val lastMaxNotCalculatedSequenceId: String,
) : BaseResponse()
