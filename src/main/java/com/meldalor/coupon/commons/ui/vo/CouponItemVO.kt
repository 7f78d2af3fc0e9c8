/*
 * Turns one coupon entry into a display state: a fully filled row, a placeholder, or an error. The
 * companion factory picks the state by whether both the event name and the quote name are known.
 * If either is missing, it checks for a last update error. When both names are present, it builds
 * the full row, taking two values from the bet settings and the accepted coupon item. Every state
 * carries the composite quote ID, so a row can be matched to its quote whatever its state.
 */
package com.meldalor.coupon.commons.ui.vo

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.coupon.api.domain.data.BetSettingsState
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.CouponUpdateError
import com.meldalor.coupon.commons.ui.vo.diff.ParamVO
import com.meldalor.coupon.commons.ui.vo.diff.QuoteVO

/**
 * Sealed, so a `when` over the three subclasses can be exhaustive without an else branch.
 */
sealed class CouponItemVO {

    /**
     * This is the only value shared by all three states, so it is the stable key for a row across
     * state changes.
     */
    abstract val compositeQuoteID: CompositeQuoteID

    /**
     * Event and quote names are non-null here because the factory builds this state only after
     * both have been checked.
     */
    data class Normal(
        val couponItemWhenDiffAccepted: CouponItem,
        override val compositeQuoteID: CompositeQuoteID,
        val lineType: LineType,
        val disciplineID: Int,
        val eventName: String,
        val quoteName: String,
        val score: String?,
        val eventTime: EventTimeState,
        val quote: QuoteVO,
        val param: ParamVO,
        val hasChangesToBeAcceptedManually: Boolean,
        val shouldSuppressManualAcceptOption: Boolean,
        val isBlocked: Boolean,
        val isEventFinished: Boolean,
        val isQuoteRemoved: Boolean,
        val isSelected: Boolean?,
        val isBetTypeDisabled: Boolean,
        val isOverriddenItem: Boolean,
        val isIncompatible: Boolean,
        val isRestricted: Boolean,
        val isApplyBetChangeSettingDisabled: Boolean,
        val applyChangesSetting: ApplyQuotesChangesType,
        val shouldShowApplyChangesSetting: Boolean,
        val isCombo: Boolean
    ) : CouponItemVO()

    /**
     * Stands for an item whose names are still unknown and that has no recorded update error.
     */
    data class Loading(
        override val compositeQuoteID: CompositeQuoteID
    ) : CouponItemVO()

    /**
     * Replaces the loading state once an update error has been recorded for an item whose names
     * are still unknown.
     */
    data class Error(
        override val compositeQuoteID: CompositeQuoteID,
        val error: CouponUpdateError
    ) : CouponItemVO()

    companion object {
        /**
         * Takes the names as nullable so that missing data becomes Loading or Error rather than a
         * failure at the call site.
         */
        fun create(
            couponItemWhenDiffAccepted: CouponItem,
            compositeQuoteID: CompositeQuoteID,
            lineType: LineType,
            disciplineID: Int,
            eventName: String?,
            quoteName: String?,
            score: String?,
            eventTime: EventTimeState,
            quote: QuoteVO,
            param: ParamVO,
            hasChangesToBeAcceptedManually: Boolean,
            shouldSuppressManualAcceptOption: Boolean,
            isBlocked: Boolean,
            isEventFinished: Boolean,
            isQuoteRemoved: Boolean,
            isSelected: Boolean?,
            isBetTypeDisabled: Boolean,
            isOverriddenItem: Boolean,
            isIncompatible: Boolean,
            isRestricted: Boolean,
            lastUpdateError: CouponUpdateError?,
            isApplyBetChangeSettingDisabled: Boolean,
            betSettingsState: BetSettingsState,
            shouldShowApplyChangesSetting: Boolean
        ): CouponItemVO {
            if (eventName == null || quoteName == null) {
                // Example: both names known gives Normal. A missing quote name with a null error
                // gives Loading. A missing quote name with an error gives Error.
                return lastUpdateError?.let { error ->
                    Error(
                        compositeQuoteID,
                        error
                    )
                } ?: Loading(compositeQuoteID)
            }

            // The disabled flag becomes true whenever the setting is hidden. For example, false
            // passed as disabled with false for shouldShow yields true. isCombo is read from the
            // accepted coupon item, not passed in.
            return Normal(
                couponItemWhenDiffAccepted,
                compositeQuoteID,
                lineType,
                disciplineID,
                eventName,
                quoteName,
                score,
                eventTime,
                quote,
                param,
                hasChangesToBeAcceptedManually,
                shouldSuppressManualAcceptOption,
                isBlocked,
                isEventFinished,
                isQuoteRemoved,
                isSelected,
                isBetTypeDisabled,
                isOverriddenItem,
                isIncompatible,
                isRestricted,
                isApplyBetChangeSettingDisabled || !shouldShowApplyChangesSetting,
                betSettingsState.applyChangesSetting,
                shouldShowApplyChangesSetting,
                couponItemWhenDiffAccepted.isCombo
            )
        }
    }
}
