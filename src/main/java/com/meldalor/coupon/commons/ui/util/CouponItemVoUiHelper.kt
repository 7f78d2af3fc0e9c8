package com.meldalor.coupon.commons.ui.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import com.meldalor.coupon.commons.ui.vo.CouponItemVO

/**
 * Texts of a coupon item's row.
 */
object CouponItemVoUiHelper {

    /** "2:1"; null while either side is unknown. */
    fun createScoreString(score: Pair<Int?, Int?>): String? {
        val (first, second) = score
        return if (first == null || second == null) null else "$first:$second"
    }

    /** The special score (games, sets) in the same form; null while either side is unknown. */
    fun createSpecialScoreString(specialScore: Pair<String?, String?>?): String? {
        val first = specialScore?.first ?: return null
        val second = specialScore.second ?: return null
        return "$first:$second"
    }

    /**
     * The coupon row's event name in its colour; struck through in the strike colour once the
     * event has finished. The VO carries no index on the page or event sort, so only the name shows.
     */
    fun createEventNameString(
        coupon: CouponItemVO.Normal,
        includeEventSort: Boolean,
        eventNameTextColor: Int,
        eventIndexOnPageTextColor: Int,
        eventSortTextColor: Int,
        eventNameStrikeThroughColor: Int,
        eventIndexStrikeThroughColor: Int,
        eventSortStrikeThroughColor: Int
    ): CharSequence = SpannableStringBuilder().apply {
        append(coupon.eventName, coupon.isEventFinished, eventNameTextColor, eventNameStrikeThroughColor)
    }

    /**
     * The coupon row's quote name in its colour (struck through once the quote is removed); with
     * [includeParams], a parameter waiting to be accepted follows: the old one struck, then the new.
     */
    fun createQuoteNameString(
        couponItem: CouponItemVO.Normal,
        includeParams: Boolean,
        quoteTextColor: Int,
        quoteIndexOnPageTextColor: Int,
        quoteParamTextColor: Int,
        quoteNameStrikeThroughColor: Int,
        quoteParamStrikeThroughColor: Int,
        quoteParamIndexStrikeThroughColor: Int
    ): CharSequence = SpannableStringBuilder().apply {
        append(couponItem.quoteName, couponItem.isQuoteRemoved, quoteTextColor, quoteNameStrikeThroughColor)
        val newParam = couponItem.param.unacceptedValue
        if (includeParams && newParam != null) {
            couponItem.param.value?.let { append(" "); append(it, true, quoteParamTextColor, quoteParamStrikeThroughColor) }
            append(" ")
            append(newParam, false, quoteParamTextColor, quoteParamTextColor)
        }
    }

    private fun SpannableStringBuilder.append(text: String, isStruck: Boolean, color: Int, struckColor: Int) {
        val start = length
        append(text)
        setSpan(ForegroundColorSpan(if (isStruck) struckColor else color), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (isStruck) setSpan(StrikethroughSpan(), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
