package com.meldalor.betting.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType
import com.meldalor.coupon.api.domain.data.BetType
import com.meldalor.coupon.commons.ui.vo.diff.QuoteVO

/**
 * The coupon's bet type, its total quote and the apply-changes setting shown under the items.
 */
data class CouponBetInfoStateVO(
    val currentBetType: BetType,
    val isBetTypePickingAvailable: Boolean,
    val aggregateQuote: QuoteVO?,
    val isBetTypeDisabled: Boolean,
    val isApplyBetChangesDisabled: Boolean,
    val settingType: ApplyQuotesChangesType,
    val shouldShowApplyChangesSetting: Boolean,
) : IViewObject
