package com.meldalor.betting.commons.ui.vo

import com.meldalor.betting.api.domain.usecase.internal.data.GoldBetRestriction
import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * Why the gold bet cannot go with this bet, shown in the sheet.
 */
data class GoldBetRestrictionVO(
    val errorText: IStringVO,
    val isCoupon: Boolean,
) : IViewObject {
    companion object {
        fun create(restriction: GoldBetRestriction, isCoupon: Boolean) = GoldBetRestrictionVO(
            errorText = restriction.errorText,
            isCoupon = isCoupon,
        )
    }
}
