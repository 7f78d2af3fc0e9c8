/*
 * Decides from blocked, removed and accepted coupon lists whether the quote identified by id
 * should be removed.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.CouponItemBundle

class RemoveCouponItemPredicate(
    private val id: CompositeQuoteID
) : (
    List<CouponItemBundle>, List<CouponItemBundle>, List<CouponItem>
) -> Boolean {

    override fun invoke(
        blockedQuotes: List<CouponItemBundle>,
        removedQuotes: List<CouponItemBundle>,
        acceptedCoupons: List<CouponItem>
    ): Boolean {
        // Bundles match on event and quote IDs. The result is true if id is in either bundle list
        // or at most two coupons are accepted, so id in neither list with three accepted gives
        // false.
        val isSingleAccept = blockedQuotes.none {
            with (it.couponItem) { eventID == id.eventId && quoteID == id.quoteId }
        } && removedQuotes.none {
            with (it.couponItem) { eventID == id.eventId && quoteID == id.quoteId }
        } && acceptedCoupons.size > 2
        return !isSingleAccept
    }

}
