/*
 * Finds the accepted coupon item whose composite quote ID matches the item ID carried by the
 * carousel payload.
 */
package com.meldalor.betting.commons.domain.usecase

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.data.CarouselItemPayload
import com.meldalor.coupon.api.domain.data.CouponItem

class CarouselItemFinder(
    private val payload: CarouselItemPayload
) : (List<CouponItem>) -> Optional<CouponItem> {

    override fun invoke(acceptedCouponItems: List<CouponItem>): Optional<CouponItem> {
        val acceptedCouponItem = acceptedCouponItems.find {
            // The payload must be the AddToCart variant or this cast throws; the first match wins.
            it.compositeQuoteID == (payload as CarouselItemPayload.AddToCart).couponItemId
        }
        return acceptedCouponItem.toOptional()
    }

}
