/*
 * Builds styled CharSequences for coupon history rows by appending coloured fragments to a
 * SpannableStringBuilder. The colours come from theme attributes chosen by change direction or
 * coupon state. The private typeface helper then wraps either a whole result or an inserted
 * parameter in a bold FontTypefaceSpan. The placeholder method substitutes %P and then %F in two
 * passes over one builder.
 */
package com.meldalor.history.impl.ui.util

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.solrerix.ui.core.common.ext.color
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.spanmanager.FontTypefaceSpan
import com.solrerix.ui.core.common.spanmanager.SpanManager
import com.meldalor.core.api.ui.Change
import com.meldalor.core.commons.utils.FontUtils
import com.meldalor.history.api.domain.model.CouponState
import com.meldalor.history.impl.R

object CouponHistoryVOUtil {

    /**
     * Produces text such as "base 100 → 120", where the new price is coloured by the direction of
     * the change and the whole result is made bold.
     */
    fun formatCouponAmountChanged(
        context: Context,
        base: String,
        change: Change,
        oldPriceFormatted: String,
        newPriceFormatted: String
    ): CharSequence = SpannableStringBuilder()
        .append(base)
        .append(" ")
        .append(oldPriceFormatted)
        .append(Typography.nbsp)
        .append(Typography.rightArrow)
        .append(Typography.nbsp)
        .append(newPriceFormatted.color(
            when (change) {
                Change.UP -> context.getColorAttr(R.attr.color_accent_positive_100)
                Change.DOWN -> context.getColorAttr(R.attr.color_accent_negative_100)
                Change.NONE -> context.getColorAttr(R.attr.color_grey_900_100)
            }
        ))
        .typeface(FontUtils.getFont(context, FontUtils.Font.BOLD))

    /**
     * Worked cases: WON with outcome "150" gives a grey stake, a grey arrow and a
     * positive-coloured 150. WON with no outcome gives a positive stake, followed by the potential
     * win in grey if one is present. A null state falls to else and gives a dark stake.
     */
    fun formatStakeWithPotentialWinAmount(
        context: Context,
        stakeFormatted: String,
        outcomeFormatted: String?,
        potentialWinAmountFormatted: String?,
        couponState: CouponState?
    ): CharSequence =
        SpannableStringBuilder()
            .append(stakeFormatted.color(
                when (couponState) {
                    CouponState.WON ->
                        if (outcomeFormatted == null) {
                            context.getColorAttr(R.attr.color_accent_positive_100)
                        } else {
                            context.getColorAttr(R.attr.color_grey_500_100)
                        }
                    CouponState.LOST -> context.getColorAttr(R.attr.color_accent_negative_100)
                    CouponState.RETURNED ->
                        if (outcomeFormatted == null) {
                            context.getColorAttr(R.attr.color_grey_900_100)
                        } else {
                            context.getColorAttr(R.attr.color_grey_500_100)
                        }
                    CouponState.SOLD -> context.getColorAttr(R.attr.color_grey_500_100)
                    else -> context.getColorAttr(R.attr.color_grey_900_100)
                }
            ))
            .apply {
                // LOST is excluded here, so a lost coupon never shows its outcome. It falls to the
                // else-if instead and still appends the potential win in grey when that is not
                // null.
                if (outcomeFormatted != null && couponState != CouponState.LOST) {
                    append(" → ".color(
                        if (couponState == CouponState.WON) {
                            context.getColorAttr(R.attr.color_grey_500_100)
                        } else {
                            context.getColorAttr(R.attr.color_grey_900_100)
                        }
                    ))
                    append(outcomeFormatted.color(
                        when (couponState) {
                            CouponState.WON -> context.getColorAttr(R.attr.color_accent_positive_100)
                            CouponState.LOST -> context.getColorAttr(R.attr.color_accent_negative_100)
                            else -> context.getColorAttr(R.attr.color_grey_900_100)
                        }
                    ))
                } else if (potentialWinAmountFormatted != null) {
                    append(" → ".color(context.getColorAttr(R.attr.color_grey_500_100)))
                    append(potentialWinAmountFormatted.color(context.getColorAttr(R.attr.color_grey_500_100)))
                }
            }
            .typeface(FontUtils.getFont(context, FontUtils.Font.BOLD))

    /**
     * When title is null, the elvis operator returns null before any builder content is made, and
     * a null param is substituted as an empty string. For example, with param "A1", "Bet %P"
     * becomes "Bet A1" and "Code %F" becomes "Code (A1)", with A1 bold in both.
     */
    fun formatAndReplaceParamPlaceholder(
        context: Context,
        title: String?,
        param: String?
    ): CharSequence? {
        val params = param ?: ""
        return SpannableStringBuilder().append(title ?: return title).apply {
            if (contains("%P")) {
                val replaced = TextUtils.replace(
                    this,
                    arrayOf("%P"),
                    arrayOf<CharSequence>(
                        params.typeface(
                            context.run { FontUtils.getFont(this, FontUtils.Font.BOLD) }
                        )
                    )
                )
                // TextUtils.replace returns a new sequence, so the builder is cleared and refilled
                // with it. This keeps the spans and lets the %F check below see the text after the
                // first substitution.
                clear()
                append(replaced)
            }
            // Because %P is handled first, a param that itself contains "%F" would be substituted
            // again in this pass.
            if (contains("%F")) {
                val replaced = TextUtils.replace(
                    this,
                    arrayOf("%F"),
                    arrayOf<CharSequence>(
                        TextUtils.concat(
                            "(",
                            params.typeface(
                                context.run { FontUtils.getFont(this, FontUtils.Font.BOLD) }
                            ),
                            ")"
                        )
                    )
                )
                clear()
                append(replaced)
            }
        }
    }

    private fun CharSequence.typeface(typeface: Typeface): SpannableString =
        SpanManager.getSpannedText(FontTypefaceSpan(this, typeface))
}
