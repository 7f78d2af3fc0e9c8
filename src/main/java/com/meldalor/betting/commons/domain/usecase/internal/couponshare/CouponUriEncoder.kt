/*
 * Builds a shareable coupon link by appending a fixed path segment and then one segment for the
 * whole coupon to the injected domain URI. Each coupon item becomes a comma-separated list of
 * key:value pairs, an optional stake part follows, and all parts are joined with semicolons.
 */
package com.meldalor.betting.commons.domain.usecase.internal.couponshare

import android.net.Uri
import com.meldalor.betting.api.domain.data.BetInputSource
import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.coupon.api.domain.data.CouponItem
import java.util.ArrayList

class CouponUriEncoder(private val domainUri: Uri) : ICouponUriEncoder {

    override fun createCouponUri(couponItems: List<CouponItem>, stakeData: StakeData): Uri {
        val uriBuilder = domainUri.buildUpon()
        // appendEncodedPath inserts text without escaping, so the ';', ',' and ':' separators stay
        // literal; only the param string is escaped, inside createCouponItemSegmentPart.
        uriBuilder.appendEncodedPath(COUPON_PATH_SEGMENT)
        val couponItemsSegment = createCouponItemsSegment(couponItems, stakeData)
        uriBuilder.appendEncodedPath(couponItemsSegment)
        return uriBuilder.build()
    }

    private fun createCouponItemsSegment(couponItems: List<CouponItem>, stakeData: StakeData): String {
        // Capacity is one per item plus one for the optional stake part.
        val segmentParts = ArrayList<String>(couponItems.size + 1)
        couponItems.mapTo(segmentParts, ::createCouponItemSegmentPart)
        createStakeSegmentPart(stakeData)?.let(segmentParts::add)
        return segmentParts.joinToString(separator = SEGMENT_PARTS_SEPARATOR)
    }

    private fun createCouponItemSegmentPart(couponItem: CouponItem): String {
        val lineTypeString = when (couponItem.lineType) {
            LineType.UPCOMING -> COUPON_ITEM_LINE_TYPE_UPCOMING_STRING
            LineType.LIVE -> COUPON_ITEM_LINE_TYPE_LIVE_STRING
        }
        val kvpSequence = sequenceOf(
                COUPON_ITEM_EVENT_ID_KEY to couponItem.eventID,
                COUPON_ITEM_FACTOR_ID_KEY to couponItem.quoteID,
                COUPON_ITEM_ROOT_EVENT_ID_KEY to couponItem.rootEventID,
                COUPON_ITEM_LINE_TYPE_KEY to lineTypeString,
                COUPON_ITEM_PARAM_VALUE_KEY to couponItem.paramValue,
                COUPON_ITEM_PARAM_STRING_KEY to Uri.encode(couponItem.paramString)
        )
        // Pairs with a null value are dropped, so an item with event 5, quote 7, LIVE line type
        // and the other values null yields e:5,f:7,pl:live.
        return kvpSequence
                .filter { (_, value) -> value != null }
                .joinToString(separator = COUPON_ITEM_VALUES_SEPARATOR) { (key, value) -> "$key:$value" }
    }

    private fun createStakeSegmentPart(stakeData: StakeData): String? {
        val result: String?
        val stake = stakeData.stake
        // Only manually entered monetary stakes with a known amount get a stake part; otherwise
        // the segment ends after the last item, with no trailing separator.
        if (stakeData.source is BetInputSource.Monetary.Manual && stake != null) {
            // toPlainString avoids exponent notation, so a stake of 1E+1 is written as a:10.
            result = "$COUPON_STAKE_AMOUNT_KEY:${stake.toPlainString()}"
        } else {
            result = null
        }
        return result
    }

    private companion object {

        const val COUPON_PATH_SEGMENT = "coupon"

        const val SEGMENT_PARTS_SEPARATOR = ";"

        const val COUPON_ITEM_VALUES_SEPARATOR = ","

        const val COUPON_ITEM_EVENT_ID_KEY = "e"

        const val COUPON_ITEM_FACTOR_ID_KEY = "f"

        const val COUPON_ITEM_ROOT_EVENT_ID_KEY = "r"

        const val COUPON_ITEM_LINE_TYPE_KEY = "pl"

        const val COUPON_ITEM_LINE_TYPE_UPCOMING_STRING = "line"

        const val COUPON_ITEM_LINE_TYPE_LIVE_STRING = "live"

        const val COUPON_ITEM_PARAM_VALUE_KEY = "p"

        const val COUPON_ITEM_PARAM_STRING_KEY = "pt"

        const val COUPON_STAKE_AMOUNT_KEY = "a"
    }
}
