package com.meldalor.operations.impl.ui.data

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** A superexpress (toto) coupon of the history; [detailItems] are the lines of its details sheet. */
data class SuperexpressHistoryCoupon(
    val marker: String?,
    val number: IStringVO,
    val eventInfo: IStringVO,
    val startTime: IStringVO,
    val endTime: IStringVO,
    val itemsCount: IStringVO,
    val games: List<SuperexpressHistoryGameData>,
    val stake: IStringVO,
    val win: IStringVO?,
    val status: SuperexpressHistoryCouponStatus,
    val regTime: Long,
    val detailItems: List<IViewObject>,
    val betCount: IStringVO?,
) : IViewObject
