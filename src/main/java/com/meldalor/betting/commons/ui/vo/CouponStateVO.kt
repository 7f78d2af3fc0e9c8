package com.meldalor.betting.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.coupon.commons.ui.vo.CouponItemVO

/**
 * The coupon's items as shown in the sheet.
 */
data class CouponStateVO(
    val couponItemBundles: List<CouponItemVO>,
) : IViewObject
