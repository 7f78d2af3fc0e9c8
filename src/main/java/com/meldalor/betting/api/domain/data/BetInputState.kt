/*
 * Models the states of a bet-entry screen as one sealed hierarchy with three branches: editable
 * input, betting blocked by the coupon, and stages or outcomes of a placed bet. Consumers switch
 * on the concrete subtype, and each subtype carries only the data that its state needs.
 */
package com.meldalor.betting.api.domain.data

import com.meldalor.betting.api.domain.usecase.internal.data.CouponRestriction
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.quotes.api.domain.BetPotentialWin
import com.meldalor.tax.api.domain.data.BetTaxInfoState
import java.math.BigDecimal

/**
 * Because the class is sealed, an exhaustive when over it must cover Input, BettingDisallowed and
 * BetProcess, or each of their leaf subtypes.
 */
sealed class BetInputState {

    /**
     * Stake and potential win may be null, and limits accepts only the Permissive kind of
     * StakeLimits.
     */
    data class Input(
        val fracSize: Int,
        val currency: ICurrency,
        val stake: BigDecimal?,
        val potentialWinAmount: BetPotentialWin?,
        val betInputSource: BetInputSource,
        val limits: StakeLimits.Permissive?,
        val error: BetInputError?,
        val taxInfoState: BetTaxInfoState
    ) : BetInputState()

    sealed class BettingDisallowed : BetInputState() {
        data class CouponUpdateError(
            val errorData: IErrorData,
        ) : BettingDisallowed()

        data class CouponStateViolation(
            val violation: BettingDisallowedState.CouponStateViolation,
            val asBetAttemptResult: Boolean,
        ) : BettingDisallowed()

        data class CouponCountViolation(
            val violation: BettingDisallowedState.CouponItemsCountViolation,
            val asBetAttemptResult: Boolean,
        ) : BettingDisallowed()

        data class CouponRestricted(
            val restriction: CouponRestriction,
        ) : BettingDisallowed()
    }

    /**
     * TimeoutViolation and ResultUnknown are singletons with no payload, so they compare by
     * identity.
     */
    sealed class BetProcess: BetInputState() {
        object TimeoutViolation : BetProcess()

        object ResultUnknown : BetProcess()

        data class BetInProgress(
            val betDelayMillis: Long?,
        ) : BetProcess()

        data class BetSuccess(
            val isFastBet: Boolean,
        ) : BetProcess()

        /**
         * Unlike Input's BigDecimal stake, these amounts are nullable Doubles, while errorMessage
         * is always present.
         */
        data class StakeOutOfLimits(
            val stake: Double?,
            val minStake: Double?,
            val maxStake: Double?,
            val errorMessage: String
        ) : BetProcess()

        data class InsufficientFunds(val errorData: IErrorData) : BetProcess()

        /**
         * The general error is required, and the coupon-specific error is optional.
         */
        data class BetError(
            val errorData: IErrorData,
            val couponErrorData: IErrorData?,
        ): BetProcess()
    }
}
