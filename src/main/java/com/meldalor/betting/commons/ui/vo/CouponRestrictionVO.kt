package com.meldalor.betting.commons.ui.vo

import com.meldalor.betting.api.domain.usecase.internal.data.CouponRestriction
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * A restriction of the coupon (or single bet) shown in the sheet: its message and the bet it
 * names.
 */
data class CouponRestrictionVO(
    val message: IStringVO,
    val restrictedBetID: CompositeQuoteID?,
    val isCoupon: Boolean,
) : IViewObject {
    companion object {
        fun create(restriction: CouponRestriction, isCoupon: Boolean) = CouponRestrictionVO(
            message = restriction.message,
            restrictedBetID = restriction.restrictedBetID,
            isCoupon = isCoupon,
        )
    }
}
