/*
 * Works out the next augmented bet type when a bet type is picked, from the current type and the
 * cart's count of accepted items.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.betting.api.domain.data.AugmentedBetType
import com.meldalor.coupon.api.domain.data.BetType

internal class SelectBetTypeFunction(
    private val betType: BetType,
    private val couponStateUC: CouponStateUC
) : (AugmentedBetType) -> AugmentedBetType {

    /**
     * Picking system while already in system flips its selection mode. From any other type it
     * starts with selection mode off.
     */
    override fun invoke(currentBetType: AugmentedBetType): AugmentedBetType = when (val type = betType) {
        is BetType.Single -> {
            val isSingleAndRemainsSingle = type == currentBetType.type
            val isExpressSituation = couponStateUC.cartRepository.acceptedCouponItemsCount > 1
            when {
                // Picking the same single again with more than one accepted item switches to
                // express. Otherwise the pick becomes a single.
                isSingleAndRemainsSingle && isExpressSituation -> AugmentedBetType.Express(BetType.Express)
                else -> AugmentedBetType.Single(type)
            }
        }
        is BetType.Express -> AugmentedBetType.Express(type)
        is BetType.System -> when (currentBetType) {
            is AugmentedBetType.System -> AugmentedBetType.System(type, !currentBetType.isInSystemSelectionMode)
            else -> AugmentedBetType.System(type, false)
        }
    }

}
