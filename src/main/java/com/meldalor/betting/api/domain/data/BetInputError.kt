/*
 * Sealed set of stake-input errors, each exposing isDelayed. Restriction, rejection and
 * prohibitive-limit cases fix it to false. Funds, min/max limit and multiple-of cases take it as a
 * constructor argument. As data classes, two errors with equal fields compare equal.
 */
package com.meldalor.betting.api.domain.data

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.betting.api.domain.usecase.internal.data.CouponRejection
import com.meldalor.betting.api.network.data.BonusBetRestrictionDTO
import java.math.BigDecimal

sealed class BetInputError {
    abstract val isDelayed: Boolean

    data class CouponRestricted(val message: IStringVO) : BetInputError() {
        override val isDelayed: Boolean
            get() = false
    }

    /**
     * BonusRestriction and BonusError carry the same DTO type, so only the subclass tells them
     * apart.
     */
    data class BonusRestriction(val restriction: BonusBetRestrictionDTO) : BetInputError() {
        override val isDelayed: Boolean
            get() = false
    }

    data class BonusError(val restriction: BonusBetRestrictionDTO) : BetInputError() {
        override val isDelayed: Boolean
            get() = false
    }

    /**
     * isRiskFreeBet separates a shortfall on a risk-free bet from an ordinary one.
     */
    data class InsufficientFunds(
        override val isDelayed: Boolean,
        val isRiskFreeBet: Boolean
    ) : BetInputError()

    data class UnderMinLimit(
        val minLimit: BigDecimal,
        override val isDelayed: Boolean
    ) : BetInputError()

    data class OverMaxLimit(
        val maxLimit: BigDecimal,
        override val isDelayed: Boolean
    ) : BetInputError()

    /**
     * Carries the whole Prohibitive limits value, whereas UnderMinLimit and OverMaxLimit each
     * carry a single BigDecimal bound.
     */
    data class ProhibitiveLimits(val limits: StakeLimits.Prohibitive) : BetInputError() {
        override val isDelayed: Boolean
            get() = false
    }

    data class CouponRejected(val rejection: CouponRejection) : BetInputError() {
        override val isDelayed: Boolean
            get() = false
    }

    /**
     * Holds the factor the stake failed to be a multiple of, and a delay flag like the limit
     * errors.
     */
    data class NotAMultipleOf(
        val factor: BigDecimal,
        override val isDelayed: Boolean
    ) : BetInputError()
}
