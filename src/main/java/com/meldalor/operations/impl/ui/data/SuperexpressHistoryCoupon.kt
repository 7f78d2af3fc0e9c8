package com.meldalor.operations.impl.ui.data

import com.meldalor.core.api.ui.vo.IViewObject

/** A superexpress (toto) coupon of the history; [detailItems] are the lines of its details sheet. */
data class SuperexpressHistoryCoupon(
    val detailItems: List<IViewObject>,
) : IViewObject
