package com.meldalor.core.commons.vo

import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import java.io.Serializable

/**
 * A coupon's stake block in the history lists: the stake, the win (none while it is not won or
 * not calculated) in [amountColor]; the flags say how the block is drawn (the operations' rows and
 * details also mark a free bet, a risk-free bet and a bonus-account sum).
 */
data class CouponAmountChangeState(
    val stakeSum: IStringVO,
    val winSum: IStringVO?,
    val amountColor: IColorVO,
    val isCalculated: Boolean,
    val isSingleCoupon: Boolean = false,
    val isEditAllowed: Boolean = false,
    val isBonusToCashRateVisible: Boolean = false,
    val isFreeBetCoupon: Boolean = false,
    val isRiskFree: Boolean = false,
    val isBonusAmount: Boolean = false,
) : Serializable
