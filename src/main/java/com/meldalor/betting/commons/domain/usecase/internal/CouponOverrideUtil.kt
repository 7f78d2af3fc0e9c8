/*
 * Rebuilds the coupon's item bundles from a coupon returned by the server. With no incoming coupon
 * the list is returned as is. Otherwise only items whose event and quote appear in the incoming
 * coupon survive, each carrying the incoming quote value and parameters and an empty diff.
 */
package com.meldalor.betting.commons.domain.usecase.internal

import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.betting.api.network.data.IncomingCoupon
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.CouponItemBundle
import com.meldalor.coupon.api.domain.data.diff.CouponItemDiff

internal object CouponOverrideUtil {
    fun getOverriddenCouponItems(
        items: List<CouponItemBundle>,
        incomingCoupon: IncomingCoupon?
    ): List<CouponItemBundle> {
        if (incomingCoupon == null) {
            return items
        }

        val couponItems = incomingCoupon.items
        // Sized so a 0.75 load factor holds every item without rehashing, with 16 as the floor: 30
        // items give 30 / 0.75 + 1 = 41, and 5 items give 16.
        val capacity = (couponItems.size / 0.75f + 1f).coerceAtLeast(16F).toInt()
        val incomingCouponQuotesMap = LinkedHashMap<CompoundQuoteID, Coupon.CouponItem>(capacity)

        // Incoming items are keyed by event ID and factor, which is then matched against the local
        // quote ID; a repeated key keeps the last item.
        couponItems.forEach { item ->
            incomingCouponQuotesMap[CompoundQuoteID(item.eventId, item.factor)] = item
        }

        return items.mapNotNull { item ->
            val compoundQuoteID = CompoundQuoteID(
                eventId = item.couponItem.eventID,
                quoteID = item.couponItem.quoteID
            )

            if (incomingCouponQuotesMap.containsKey(compoundQuoteID)) {
                val couponItem = replace(
                    couponItem = item.couponItemWhenDiffAccepted,
                    bet = incomingCouponQuotesMap[compoundQuoteID]
                        ?: error("Cannot find quote in result coupon")
                )

                // Both the shown item and the diff-accepted item become the rewritten one, and the
                // diff is reset, so no pending change remains.
                return@mapNotNull item.copy(
                    couponItem = couponItem,
                    couponItemWhenDiffAccepted = couponItem,
                    acceptedCouponItemDiff = CouponItemDiff.EMPTY
                )
            } else {
                return@mapNotNull null
            }
        }
    }

    /**
     * The quote value always comes from the incoming bet; the parameter value and string fall back
     * to the local ones only when the incoming field is null.
     */
    private fun replace(couponItem: CouponItem, bet: Coupon.CouponItem): CouponItem {
        val defaultValue = bet.defaultValue
        val paramValue = bet.paramValue ?: couponItem.paramValue
        val paramString = bet.param ?: couponItem.paramString

        return couponItem.copy(
            quoteValue = defaultValue,
            paramValue = paramValue,
            paramString = paramString
        )
    }

    private data class CompoundQuoteID(val eventId: Int, val quoteID: Int)
}
