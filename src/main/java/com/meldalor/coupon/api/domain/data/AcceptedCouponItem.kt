package com.meldalor.coupon.api.domain.data

import com.meldalor.core.api.domain.CompositeQuoteID

/** One coupon item as the user accepted it and as it was last accepted from the server. */
data class AcceptedCouponItem(
    val userAccepted: CouponItem,
    val lastAccepted: CouponItem
) {
    /** The quote both versions stand for (the server's changes keep the item's identity). */
    val compositeQuoteID: CompositeQuoteID
        get() = userAccepted.compositeQuoteID

    val eventID: Int
        get() = userAccepted.eventID
}
