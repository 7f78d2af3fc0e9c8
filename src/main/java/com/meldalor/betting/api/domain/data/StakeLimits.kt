/*
 * Splits stake limits into permissive ones, which hold optional min and max bounds and sometimes a
 * gold bet, and prohibitive ones, which hold only a gold bet; only permissive limits can test a
 * value.
 */
package com.meldalor.betting.api.domain.data

import com.meldalor.core.money.api.domain.GoldBet
import java.math.BigDecimal

sealed class StakeLimits {
    sealed class Permissive(
        val min: BigDecimal?,
        val max: BigDecimal?,
    ) : StakeLimits() {
        class Normal(
            min: BigDecimal?,
            max: BigDecimal?
        ) : Permissive(min, max)

        class AffectedByGoldBet(
            min: BigDecimal?,
            max: BigDecimal?,
            val goldBet: GoldBet
        ) : Permissive(min, max)

        /**
         * A null bound is open and both bounds are inclusive, so min 1 and max 10 accept 1 and 10
         * but reject 10.01; compareTo ignores scale.
         */
        fun areSatisfiedBy(value: BigDecimal): Boolean {
            var areSatisfied = true
            if (min != null) {
                areSatisfied = min <= value
            }
            if (max != null) {
                areSatisfied = areSatisfied && value <= max
            }
            return areSatisfied
        }
    }

    sealed class Prohibitive : StakeLimits() {
        data class GoldBetIncompatible(
            val goldBet: GoldBet
        ) : Prohibitive()
    }
}
