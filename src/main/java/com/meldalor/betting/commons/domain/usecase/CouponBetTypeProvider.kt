/*
 * Extracts the plain BetType from an augmented bet type by reading its type property.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.betting.api.domain.data.AugmentedBetType
import com.meldalor.coupon.api.domain.data.BetType

private object CouponBetTypeProvider : (AugmentedBetType) -> BetType {
    override fun invoke(it: AugmentedBetType) = it.type
}
