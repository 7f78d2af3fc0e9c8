/*
 * Maps each update of the controller's progress stream to the optional bonus amount that is still
 * in play.
 */
package com.meldalor.loyalty.commons.domain.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.loyalty.api.domain.usecase.ILoyaltyProgressesUC
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import io.reactivex.Observable
import javax.inject.Inject

class LoyaltyProgressesUC @Inject constructor(
    private val loyaltyController: ILoyaltyController
) : ILoyaltyProgressesUC {

    // Sum of unsettled bonus-account bets over active winback progresses; empty when there are none or the sum is zero
    override val rxBonusFundsInGame: Observable<Optional<Double>> = loyaltyController.progressesStream
        .map {
            // The status and type checks compare exact, case-sensitive strings.
            val progresses = it.progresses
                .filter { progress -> progress.status == "active" && progress.actionTypeName == "BonusWinback" }

            // When no progress matches, the result is None without summing.
            if (progresses.isEmpty()) {
                None
            } else {
                // Null bet sums count as zero, so 12.5, null and 7.5 add up to 20.0. A total that
                // is not above zero, such as all nulls, becomes null before toOptional.
                var sum = 0.0
                for (dto in progresses) {
                    sum += dto.uncalcBonusAccountBetsSum ?: 0.0
                }

                (if (sum > 0) sum else null).toOptional()
            }
        }

}
