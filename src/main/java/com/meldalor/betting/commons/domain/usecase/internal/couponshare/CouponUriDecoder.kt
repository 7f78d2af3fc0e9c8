package com.meldalor.betting.commons.domain.usecase.internal.couponshare

import android.net.Uri
import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.coupon.api.domain.data.CouponType

/**
 * Reads back the coupon segment that [CouponUriEncoder] writes ("e:123,f:921,r:100,pl:line;a:50"):
 * one outcome per part (event, factor, parameter value), and the stake part if any. The link
 * carries no quotes, so the coupon asks for the outcomes as they are now; one outcome is a single,
 * more an express. A part without event or factor, or a value that is not a number, makes the
 * segment invalid (IllegalArgumentException).
 */
class CouponUriDecoder {

    fun decodeCouponSegment(couponSegment: String): Coupon {
        var stake: Double? = null
        val items = ArrayList<Coupon.CouponItem>()
        couponSegment.split(SEGMENT_PARTS_SEPARATOR).filter { it.isNotBlank() }.forEach { part ->
            val values = part.split(COUPON_ITEM_VALUES_SEPARATOR).associate { kvp ->
                val key = kvp.substringBefore(':')
                require(kvp.contains(':')) { "Malformed coupon segment part: $part" }
                key to Uri.decode(kvp.substringAfter(':'))
            }
            val amount = values[COUPON_STAKE_AMOUNT_KEY]
            if (amount != null && values.size == 1) {
                stake = requireNotNull(amount.toDoubleOrNull()) { "Malformed stake: $amount" }
            } else {
                val eventId = requireNotNull(values[COUPON_ITEM_EVENT_ID_KEY]?.toIntOrNull()) { "No event in $part" }
                val factor = requireNotNull(values[COUPON_ITEM_FACTOR_ID_KEY]?.toIntOrNull()) { "No factor in $part" }
                items += Coupon.CouponItem(
                    eventId = eventId,
                    factor = factor,
                    defaultValue = 0.0,
                    paramValue = values[COUPON_ITEM_PARAM_VALUE_KEY]?.let {
                        requireNotNull(it.toIntOrNull()) { "Malformed parameter: $it" }
                    },
                    param = values[COUPON_ITEM_PARAM_STRING_KEY]
                )
            }
        }
        require(items.isNotEmpty()) { "No outcomes in coupon segment: $couponSegment" }
        return Coupon(
            items = items,
            betType = if (items.size == 1) CouponType.SINGLE else CouponType.EXPRESS,
            stake = stake
        )
    }

    private companion object {
        const val SEGMENT_PARTS_SEPARATOR = ";"
        const val COUPON_ITEM_VALUES_SEPARATOR = ","
        const val COUPON_ITEM_EVENT_ID_KEY = "e"
        const val COUPON_ITEM_FACTOR_ID_KEY = "f"
        const val COUPON_ITEM_PARAM_VALUE_KEY = "p"
        const val COUPON_ITEM_PARAM_STRING_KEY = "pt"
        const val COUPON_STAKE_AMOUNT_KEY = "a"
    }
}
