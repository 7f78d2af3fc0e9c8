package com.meldalor.operations.impl.ui.holder

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.operations.impl.ui.data.LineHistoryCoupon
import com.meldalor.operations.impl.ui.data.SuperexpressHistoryCoupon
import com.meldalor.operations.impl.ui.data.SuperexpressHistoryCouponStatus
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO

/** A line coupon in an operation's details. */
data class LineHistoryCouponVO(val coupon: LineHistoryCoupon) : IViewObject

/** A superexpress coupon in an operation's details. */
data class SuperexpressHistoryCouponVO(val coupon: SuperexpressHistoryCoupon) : IViewObject

/** The head of a superexpress coupon's details: its result, number, date and time. */
data class SuperexpressDetailMetaHeaderVO(
    val id: String,
    val resultStatus: IStringVO,
    val resultStatusTextColor: IColorVO,
    val couponNumber: IStringVO,
    val couponRegDate: IStringVO,
    val couponTimeDate: IStringVO,
) : IViewObject

/** One game of a superexpress coupon's details. */
data class SuperexpressDetailGameVO(
    val id: String,
    val result: IStringVO,
    val resultTextColor: IColorVO,
    val order: IStringVO,
    val teams: IStringVO,
    val discipline: IImageVO,
    val badgeBackgroundColor: IColorVO?,
    val badgeText: IStringVO?,
    val resultText: IStringVO?,
) : IViewObject

/** The foot of a superexpress coupon's details: stake, win and variant count. */
data class SuperexpressDetailResultVO(
    val id: String,
    val stake: IStringVO,
    val couponStatus: SuperexpressHistoryCouponStatus,
    val win: IStringVO?,
    val eventCount: IStringVO,
) : IViewObject
