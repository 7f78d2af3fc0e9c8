package com.meldalor.coupon.api.domain.data

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.coupon.api.domain.data.diff.CouponItemDiff

/**
 * A coupon item as the bet slip shows it: its current state (couponItem), the state the user
 * accepted with the changes the settings accept by themselves (couponItemWhenDiffAccepted), the
 * change still pending (diff) and the one already accepted (acceptedCouponItemDiff).
 */
data class CouponItemBundle(
    val couponItem: CouponItem,
    val couponItemWhenDiffAccepted: CouponItem,
    val diff: CouponItemDiff,
    val acceptedCouponItemDiff: CouponItemDiff
) {
    /** The quote this bundle stands for. */
    val compositeQuoteID: CompositeQuoteID
        get() = couponItem.compositeQuoteID
}
