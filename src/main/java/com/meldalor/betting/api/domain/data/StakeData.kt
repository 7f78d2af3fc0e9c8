/*
 * Represents a stake either as a monetary amount with its input source or as a bonus whose stake
 * comes from its payload.
 */
package com.meldalor.betting.api.domain.data

import java.math.BigDecimal

sealed class StakeData {
    abstract val source: BetInputSource
    abstract val stake: BigDecimal?

    data class Monetary(
        override val stake: BigDecimal?,
        override val source: BetInputSource,
    ) : StakeData()

    data class Bonus(
        override val source: BetInputSource.Bonus,
    ) : StakeData() {
        // Recomputed on every read; this when must cover every BonusBet kind to compile.
        override val stake: BigDecimal?
            get() = when (val bet = source.payload) {
                is BonusBet.RiskFreeBet -> bet.stake
                is BonusBet.FreeBet -> bet.stake
                is BonusBet.UnsupportedBet -> bet.stake
            }
    }
}
