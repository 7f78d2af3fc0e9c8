package com.meldalor.coupon.api.domain.data

import com.meldalor.core.api.domain.CompositeQuoteID

/** How the coupon is bet: one quote alone, all quotes together, or a system of them. */
sealed class BetType {
    /** A single bet on the coupon item [couponItemId]. */
    data class Single(val couponItemId: CompositeQuoteID) : BetType()

    /** An express (accumulator) of all the coupon's items. */
    object Express : BetType()

    /** A system: every combination of [betsInSystem] of the coupon's items. */
    data class System(val betsInSystem: Int) : BetType()
}
