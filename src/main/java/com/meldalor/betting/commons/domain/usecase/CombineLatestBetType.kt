/*
 * Merges the accepted coupon items with an optional stored bet type into one augmented bet type.
 * It is an RxJava BiFunction, meant for operators that pair values from two streams.
 */
package com.meldalor.betting.commons.domain.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.meldalor.betting.api.domain.data.AugmentedBetType
import com.meldalor.coupon.api.domain.data.AcceptedCouponItem
import com.meldalor.coupon.api.domain.data.BetType
import io.reactivex.functions.BiFunction

private class CombineLatestBetType : BiFunction<List<AcceptedCouponItem>, Optional<AugmentedBetType>, AugmentedBetType> {
    override fun apply(
        t1: List<AcceptedCouponItem>,
        t2: Optional<AugmentedBetType>
    ) = t1.let { items ->
        val betType = when (t2) {
            is Some -> t2.value
            is None -> when (items.size) {
                // With no stored type, exactly one item gives a single bet on that item's quote
                // ID. Zero or several items give an express.
                1 -> AugmentedBetType.Single(BetType.Single(items.first().compositeQuoteID))
                else -> AugmentedBetType.Express(BetType.Express)
            }
        }
        // A system bet's betsInSystem is capped at one less than the item count, so 5 with 4 items
        // becomes 3. Its selection mode is kept.
        when (betType) {
            is AugmentedBetType.Single -> betType
            is AugmentedBetType.Express -> betType
            is AugmentedBetType.System -> AugmentedBetType.System(
                betType.type.copy(
                    betsInSystem = betType.type.betsInSystem.coerceAtMost(items.size - 1)
                ),
                betType.isInSystemSelectionMode
            )
        }
    }
}
