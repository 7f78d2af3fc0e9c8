/*
 * Defines the fixed set of coupon-history filters, each pairing a sort position, a payload and a
 * predicate over CouponHistoryItemVO. Callers test items with isSatisfied and turn a filter into a
 * chip with createFilterItem, whose title comes from the supplied function.
 */
package com.meldalor.history.api.domain.model

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.data.chip.ChipItem
import com.meldalor.history.api.domain.CouponHistoryFilterPayload
import com.meldalor.history.api.ui.vo.CouponHistoryItemVO

sealed class CouponHistoryFilterItem(
        val sortOrder: Int,
        val payload: CouponHistoryFilterPayload,
        val isSatisfied: (CouponHistoryItemVO) -> Boolean
) {

    /**
     * The chip keeps this filter's payload as its value and takes its title from titleByPayload.
     */
    fun createFilterItem(
            layoutRes: Int,
            titleByPayload: (CouponHistoryFilterPayload) -> IStringVO
    ): ChipItem<CouponHistoryFilterPayload> = ChipItem(
            titleByPayload(payload),
            layoutRes,
            payload
    )

    /**
     * Matches every item whatever its flags.
     */
    object All : CouponHistoryFilterItem(
            sortOrder = 1,
            payload = CouponHistoryFilterPayload.ALL,
            isSatisfied = { true }
    )

    object InGame : CouponHistoryFilterItem(
            sortOrder = 2,
            payload = CouponHistoryFilterPayload.IN_GAME,
            isSatisfied = { it.isInGame }
    )

    object ForSale : CouponHistoryFilterItem(
            sortOrder = 3,
            payload = CouponHistoryFilterPayload.FOR_SALE,
            isSatisfied = { it.isForSale }
    )

    object Calculated : CouponHistoryFilterItem(
            sortOrder = 4,
            payload = CouponHistoryFilterPayload.CALCULATED,
            isSatisfied = { it.isCalculated }
    )

    object Subscribed : CouponHistoryFilterItem(
            sortOrder = 5,
            payload = CouponHistoryFilterPayload.SUBSCRIBED,
            isSatisfied = { it.isSubscribed }
    )

    /**
     * Equality and hashCode rest only on sortOrder, so filters with the same sort position count
     * as equal; the five objects use distinct values 1 to 5.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is CouponHistoryFilterItem -> false
        else -> sortOrder == other.sortOrder
    }

    override fun hashCode(): Int = sortOrder.hashCode()
}
