package com.meldalor.coupon.commons.domain.repository.util

import com.meldalor.coupon.commons.domain.db.CouponItemEntity

object CouponRepositoryUtil {

    /** The product of the user-accepted quotes, as an express bet multiplies them; null if none. */
    fun computeAggregateQuoteValue(entities: List<CouponItemEntity>): Double? =
        entities.takeIf { it.isNotEmpty() }
            ?.fold(1.0) { product, entity -> product * entity.userAcceptedCouponItem.quoteValue }
}
