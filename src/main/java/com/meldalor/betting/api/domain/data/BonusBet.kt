/*
 * Models a bonus bet as a sealed set of three variants that share an id, a stake, an optional
 * restriction and an optional expiry time, with each variant fixing its FreeBetKind.
 */
package com.meldalor.betting.api.domain.data

import com.solrerix.domain.bonuses.model.FreeBetKind
import com.meldalor.betting.api.network.data.BonusBetRestrictionDTO
import java.math.BigDecimal

/**
 * Only the subclasses set type, never callers. UnsupportedBet passes null, so a null type marks
 * that variant.
 */
sealed class BonusBet(val type: FreeBetKind?) {
    abstract val id: String
    abstract val stake: BigDecimal
    abstract val restriction: BonusBetRestrictionDTO?
    abstract val expireTimeMillis: Long?

    data class FreeBet(
        override val id: String,
        override val stake: BigDecimal,
        override val restriction: BonusBetRestrictionDTO?,
        override val expireTimeMillis: Long?
    ) : BonusBet(FreeBetKind.FREE_BET)

    data class RiskFreeBet(
        override val id: String,
        override val stake: BigDecimal,
        override val restriction: BonusBetRestrictionDTO?,
        override val expireTimeMillis: Long?
    ) : BonusBet(FreeBetKind.RISKFREE_BET)

    /**
     * Holds the same four fields as the other variants but reports no FreeBetKind.
     */
    data class UnsupportedBet(
        override val id: String,
        override val stake: BigDecimal,
        override val restriction: BonusBetRestrictionDTO?,
        override val expireTimeMillis: Long?
    ) : BonusBet(null)
}
