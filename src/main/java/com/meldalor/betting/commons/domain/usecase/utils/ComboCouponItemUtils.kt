/*
 * Looks up the combo coupon item that holds a given item as one of its two parts, and returns it
 * paired with a copy aimed at the other part. Matching compares event, quote and kind.
 */
package com.meldalor.betting.commons.domain.usecase.utils

import com.meldalor.core.api.domain.ComboFactor
import com.meldalor.coupon.api.domain.data.CouponItem

object ComboCouponItemUtils {
    fun getComboCouponBundle(
            couponItems: List<CouponItem>,
            couponItem: CouponItem
    ): ComboCouponBundle? {
        // The first item whose factor1 or factor2 matches wins. Items without comboParts never
        // match, and no match gives null.
        return couponItems.find {
            matches(it.comboParts?.factor1, couponItem) ||
                    matches(it.comboParts?.factor2, couponItem)
        }?.let { comboCouponItem ->
            comboCouponItem.comboParts?.let { comboParts ->
                val factor = when {
                    matches(comboParts.factor1, couponItem) -> comboCouponItem.comboParts?.factor2
                    matches(comboParts.factor2, couponItem) -> comboCouponItem.comboParts?.factor1
                    else -> return null
                } ?: return null
                val normalItem = comboCouponItem.copy(
                        eventID = factor.eventID,
                        eventKindID = factor.kind,
                        quoteID = factor.quoteID,
                        paramValue = factor.param
                )
                return ComboCouponBundle(comboCouponItem, normalItem)
            }
        }
    }

    /**
     * A null factor never matches, whatever the item holds.
     */
    private fun matches(factor: ComboFactor?, couponItem: CouponItem?): Boolean {
        return factor != null &&
                factor.eventID == couponItem?.eventID &&
                factor.quoteID == couponItem.quoteID &&
                factor.kind == couponItem.eventKindID
    }
}
