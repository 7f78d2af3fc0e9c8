package com.meldalor.betting.api.domain.data

import com.meldalor.betting.api.domain.usecase.internal.data.CouponRejection
import com.meldalor.betting.api.domain.usecase.internal.data.CouponRestriction
import com.meldalor.betting.api.network.data.BonusBetRestrictionDTO
import java.math.BigDecimal

/** Why a bet cannot be placed right now. */
sealed class BettingDisallowedState {

    /** A bet is being placed. */
    object BetInProgress : BettingDisallowedState()

    data class CouponRejected(val rejection: CouponRejection) : BettingDisallowedState()

    data class CouponRestricted(val restriction: CouponRestriction) : BettingDisallowedState()

    /** The coupon's items must be dealt with first; [multipleItems] says whether more than one is concerned. */
    sealed class CouponStateViolation : BettingDisallowedState() {
        data class HasRemovedQuotes(val isInSingleBetMode: Boolean, val multipleItems: Boolean) : CouponStateViolation()

        data class HasBlockedQuotes(val isInSingleBetMode: Boolean, val multipleItems: Boolean) : CouponStateViolation()

        data class HasChangesToBeAcceptedManually(val multipleItems: Boolean) : CouponStateViolation()
    }

    /** Too few or too many items for the bet type. */
    sealed class CouponItemsCountViolation : BettingDisallowedState() {
        enum class BetType { EXPRESS, SYSTEM }

        data class InsufficientCouponItems(val betType: BetType, val minCouponItemsCount: Int) : CouponItemsCountViolation()

        data class ExcessiveCouponItems(val betType: BetType, val maxCouponItemsCount: Int) : CouponItemsCountViolation()
    }

    /** The stake, from [BetInputSource], does not fit the limits, the balance or the bonus. */
    sealed class StakeViolation : BettingDisallowedState() {
        data class UnderMinLimit(val minLimit: BigDecimal, val source: BetInputSource) : StakeViolation()

        data class OverMaxLimit(val maxLimit: BigDecimal, val source: BetInputSource) : StakeViolation()

        data class NotAMultipleOf(val factor: BigDecimal, val source: BetInputSource) : StakeViolation()

        data class InsufficientFunds(val source: BetInputSource) : StakeViolation()

        data class ProhibitiveLimits(val limits: StakeLimits.Prohibitive) : StakeViolation()

        data class BonusRestriction(val restriction: BonusBetRestrictionDTO) : StakeViolation()

        data class BonusError(val restriction: BonusBetRestrictionDTO) : StakeViolation()
    }
}
