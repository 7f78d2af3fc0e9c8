package com.meldalor.coupon.commons.ui.vo.diff

import com.meldalor.coupon.api.domain.data.CouponItem

/**
 * A quote's parameter (handicap, total) as shown: the one the user has and the new one waiting to
 * be accepted.
 */
data class ParamVO(
    val value: String?,
    val unacceptedValue: String?,
) {
    companion object {
        fun create(couponItem: CouponItem, paramChange: String?) = ParamVO(
            couponItem.paramString,
            paramChange,
        )
    }
}
