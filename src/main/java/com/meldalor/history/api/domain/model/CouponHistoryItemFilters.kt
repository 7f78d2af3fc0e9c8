package com.meldalor.history.api.domain.model

import com.meldalor.history.api.ui.vo.CouponHistoryItemVO

/** The coupon is in game: registered and not yet settled. */
val CouponHistoryItemVO.isInGame: Boolean
    get() = state == CouponState.REGISTERED

/** The coupon can be sold now (or its sale is under way). */
val CouponHistoryItemVO.isForSale: Boolean
    get() = couponSaleVO is CouponSaleState.Sellable || couponSaleVO is CouponSaleState.Selling

/** The coupon is settled: won, lost, returned, sold or cancelled. */
val CouponHistoryItemVO.isCalculated: Boolean
    get() = state != CouponState.REGISTERED && state != CouponState.UNREGISTERED

/** The client follows the coupon's result. */
val CouponHistoryItemVO.isSubscribed: Boolean
    get() = subscription == CouponHistorySubscription.Subscribed
