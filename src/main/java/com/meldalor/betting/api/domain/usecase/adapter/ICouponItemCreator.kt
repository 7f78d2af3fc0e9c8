package com.meldalor.betting.api.domain.usecase.adapter

import com.meldalor.coupon.api.domain.data.BetSource
import com.meldalor.coupon.api.domain.data.CouponItem

/** Makes a coupon item from a screen's event and quote (types E and Q). */
interface ICouponItemCreator<E, Q> {
    /** isCombo: null when the quote's own combo flag is not known (taken as not a combo). */
    fun createCouponItem(event: E, quote: Q, source: BetSource, isCombo: Boolean?): CouponItem
}
