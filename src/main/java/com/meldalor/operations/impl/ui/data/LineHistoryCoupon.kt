/*
 * Carries one line coupon's display values (state, texts, stake states, bet lines, subscription)
 * and exposes each under a second name. The aliases are plain vals set at construction, so the
 * data class's equals, hashCode and copy() use only the constructor fields.
 */
package com.meldalor.operations.impl.ui.data

import com.meldalor.core.commons.vo.CouponAmountChangeState
import com.meldalor.history.api.domain.model.CouponHistoryBetItem
import com.meldalor.history.api.domain.model.CouponHistorySubscription
import com.solrerix.ui.core.common.vo.IStringVO

/** A line coupon as the operations' details show it. */
data class LineHistoryCoupon(
    val couponState: OperationCouponState,
    val type: IStringVO,
    val id: String,
    val name: IStringVO,
    val datePart: IStringVO,
    val timePart: IStringVO,
    val sum: CouponAmountChangeState,
    val sumBonus: CouponAmountChangeState?,
    val coefficientOrSystem: IStringVO,
    val subLines: List<CouponHistoryBetItem>,
    val canSubscribe: CouponHistorySubscription,
    val useBettingTermsV2: Boolean,
) {
    // The names LineHistoryCouponWidget reads.
    val marker = id
    val markerVO = name
    val date = datePart
    val time = timePart
    /**
     * bonusStakeState is null exactly when sumBonus is.
     */
    val monetaryStakeState = sum
    val bonusStakeState = sumBonus
    val coefOrSystemValue = coefficientOrSystem
    /**
     * betList holds the same list reference as subLines.
     */
    val betList = subLines
    val subscription = canSubscribe
}
