/*
 * Lists, as a closed set, why a bet cannot be placed, so a when over it needs no else branch.
 */
package com.meldalor.superexpress.impl.fon.domain.models

import com.meldalor.betting.api.domain.data.BetInputSource
import com.meldalor.betting.api.network.data.BonusBetRestrictionDTO
import java.math.BigDecimal

sealed class SuperexpressBettingDisallowedState {
    object OutcomesNotSelected : SuperexpressBettingDisallowedState()

    /**
     * Groups the stake problems so one branch can match them all; each but the bonus case carries
     * the input source.
     */
    sealed class StakeViolation : SuperexpressBettingDisallowedState() {
        data class OverMaxLimit(val maxLimit: BigDecimal, val source: BetInputSource) : StakeViolation()
        data class UnderMinLimit(val minLimit: BigDecimal, val source: BetInputSource) : StakeViolation()
        data class InsufficientFunds(val source: BetInputSource) : StakeViolation()
        data class BonusRestriction(val description: BonusBetRestrictionDTO) : StakeViolation()
    }

    object BetInProgress : SuperexpressBettingDisallowedState()
}
