package com.meldalor.history.commons.network.response

import com.meldalor.coupon.api.domain.data.CouponInfo

/**
 * The client's coupons as the coupon history answers them (unsettled and latest, or the changes
 * after a version), with the version to ask from next time.
 */
class HistoryCouponsResponse(
    val result: String?,
    val version: String?,
    val coupons: List<CouponInfo>,
)
