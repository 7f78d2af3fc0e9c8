package com.meldalor.betting.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.coupon.commons.ui.vo.diff.QuoteVO
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * The coupon bar under the screen: how many items the coupon holds and its total quote.
 */
data class CouponModeBarStateVO(
    val couponItemsText: IStringVO,
    val aggregateQuote: QuoteVO?,
    val isChangeableBetTypeApplied: Boolean,
) : IViewObject
