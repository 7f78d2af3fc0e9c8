/*
 * Three sheet layouts as a sealed type. A `when` over FastBet, Single and Coupon covers every case
 * without an else branch, and a renderer can read the three shared members from the base type
 * without a cast. The two restriction VOs and the alerts are nullable, so each layout shows only
 * the parts that are set.
 */
package com.meldalor.betting.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject

/**
 * The layout of the bet bottom sheet: a fast bet, a single bet or a coupon, each with the
 * restriction and alerts shown above it.
 */
sealed class BetBottomSheetStateVO : IViewObject {

    /**
     * All three layouts must override these; they are the only members read without knowing which
     * layout is held.
     */
    abstract val isFullSubscriptionAvailable: Boolean
    abstract val isInPostBetSubscriptionState: Boolean
    abstract val betAlertVO: BetAlertVO?

    data class FastBet(
        override val isFullSubscriptionAvailable: Boolean,
        override val isInPostBetSubscriptionState: Boolean,
        val couponRestrictionVO: CouponRestrictionVO?,
        val goldBetRestrictionVO: GoldBetRestrictionVO?,
        override val betAlertVO: BetAlertVO?,
    ) : BetBottomSheetStateVO()

    /**
     * Unlike FastBet, Single adds isSignedIn and a second alert. Its gold bet field is named
     * goldBetRestriction, not goldBetRestrictionVO.
     */
    data class Single(
        val isSignedIn: Boolean,
        override val isFullSubscriptionAvailable: Boolean,
        override val isInPostBetSubscriptionState: Boolean,
        val couponRestrictionVO: CouponRestrictionVO?,
        val goldBetRestriction: GoldBetRestrictionVO?,
        override val betAlertVO: BetAlertVO?,
        val comboBetAlert: BetAlertVO?,
    ) : BetBottomSheetStateVO()

    /**
     * Only Coupon has carouselIsVisible. Its second alert is named comboAlert rather than
     * comboBetAlert.
     */
    data class Coupon(
        val isSignedIn: Boolean,
        override val isFullSubscriptionAvailable: Boolean,
        override val isInPostBetSubscriptionState: Boolean,
        val couponRestrictionVO: CouponRestrictionVO?,
        val goldBetRestriction: GoldBetRestrictionVO?,
        val carouselIsVisible: Boolean,
        override val betAlertVO: BetAlertVO?,
        val comboAlert: BetAlertVO?,
    ) : BetBottomSheetStateVO()
}
