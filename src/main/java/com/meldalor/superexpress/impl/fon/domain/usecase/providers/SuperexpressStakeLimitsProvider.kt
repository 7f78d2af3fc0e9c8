/*
 * Combines the successful-outcome count with the optional minimum and maximum stakes into a stream
 * of stake limits; combineLatest emits only after all three sources have emitted, then again on
 * each later emission from any of them.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase.providers

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.data.StakeLimits
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.math.BigDecimal
import kotlin.ranges.coerceAtLeast

class SuperexpressStakeLimitsProvider(
    rxSuccessfulOutcomesCount: Observable<Int>,
    rxMinStake: Observable<Optional<BigDecimal>>,
    rxMaxStake: Observable<Optional<BigDecimal>>
) : ISuperexpressStakeLimitsProvider {

    override val rxStakeLimits: Observable<Optional<StakeLimits>>

    init {
        rxStakeLimits = Observables
            .combineLatest(rxSuccessfulOutcomesCount, rxMinStake, rxMaxStake)
            .map<Optional<StakeLimits>> { (totalAmountOfOutcomes, minStake, maxStake) ->
                val minStakeNullable = minStake.toNullable()
                val maxStakeNullable = maxStake.toNullable()
                // None is emitted only when both stakes are missing; a single known stake still
                // yields limits with the other bound null.
                if (minStakeNullable == null && maxStakeNullable == null) {
                    return@map None
                }
                // The minimum stake applies per successful outcome, but never drops below the single minimum
                val maxStakeNormal = minStakeNullable?.multiply(totalAmountOfOutcomes.toBigDecimal())?.coerceAtLeast(minStakeNullable)
                StakeLimits.Permissive.Normal(
                    min = maxStakeNormal,
                    max = maxStakeNullable
                ).toOptional()
            }
    }
}
