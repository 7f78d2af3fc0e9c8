package com.meldalor.coupon.commons.ui.vo.diff

import com.meldalor.core.api.ui.Change
import com.meldalor.coupon.api.domain.data.CouponItem
import com.solrerix.core.common.ext.asCoefficientString

/**
 * A coefficient as shown: the value the user has, and the new one waiting to be accepted with
 * the way it moved.
 */
data class QuoteVO(
    val value: String?,
    val unacceptedValue: String?,
    val direction: Change?,
) {
    companion object {
        fun create(couponItem: CouponItem, quoteChange: Double?) = QuoteVO(
            couponItem.quoteValue.asCoefficientString(),
            quoteChange?.asCoefficientString(),
            quoteChange?.let { Change.create(couponItem.quoteValue, it) },
        )
    }
}
