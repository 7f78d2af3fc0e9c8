package com.meldalor.betting.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.coupon.commons.ui.vo.CouponItemVO

/**
 * The one item of a single (or fast) bet.
 */
data class SingleBetInfoStateVO(
    val couponItem: CouponItemVO,
) : IViewObject
