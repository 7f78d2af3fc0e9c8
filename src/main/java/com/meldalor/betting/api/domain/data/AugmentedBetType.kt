/*
 * Wraps a coupon BetType, with each subclass narrowing type to the matching BetType subtype; only
 * System adds state.
 */
package com.meldalor.betting.api.domain.data

import com.meldalor.coupon.api.domain.data.BetType

sealed class AugmentedBetType {
    abstract val type: BetType

    class Express(override val type: BetType.Express) : AugmentedBetType()

    /**
     * Only Single is a data class, so it alone compares by value; Express and System compare by
     * identity.
     */
    data class Single(override val type: BetType.Single) : AugmentedBetType()

    class System(
        override val type: BetType.System,
        val isInSystemSelectionMode: Boolean
    ) : AugmentedBetType()
}
