/*
 * Turns the selected superexpress id, the outcome selection and the stake into a coupon stream.
 * Ids are filtered down to present values and then combined with the latest selection and stake.
 * Every combination is encoded by createCoupon into one bit field per match result.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase.providers

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressCoupon
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressSelection
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.ofType
import kotlin.math.pow

internal class SuperexpressCouponProvider(
    rxSuperexpressId: Observable<Optional<Int>>,
    rxSelection: Observable<SuperexpressSelection>,
    rxStakeData: Observable<StakeData>
) : ISuperexpressCouponProvider {

    override val rxCoupon: Observable<SuperexpressCoupon>

    init {
        // Empty ids are dropped, so no coupon appears until an id is present. A later empty id
        // leaves the last id in use.
        val rxSelectedSuperexpressId = rxSuperexpressId
            .ofType<Some<Int>>()
            .map { it.value }

        rxCoupon = Observables
            .combineLatest(
                rxSelectedSuperexpressId,
                rxSelection,
                rxStakeData
            )
            .map { (superexpressId, selection, stakeData) ->
                createCoupon(
                    superexpressId = superexpressId,
                    outcomes = selection.outcomes,
                    stakeData = stakeData
                )
            }
    }

    fun createCoupon(
        superexpressId: Int,
        outcomes: Map<Int, Int>,
        stakeData: StakeData
    ): SuperexpressCoupon {
        // For example, outcomes {0 to 1, 2 to 5} give homeWin 1 or 4 = 5, draw 0 and awayWin 4.
        // Index 2 with value 5 sets bit 4 in both homeWin and awayWin.
        var homeWin = 0
        var draw = 0
        var awayWin = 0

        // Each outcome value is a bitmask; its bits set the event's bit in the matching field.
        outcomes.onEach { (index, outcome) ->
            if (outcome and 1 > 0) {
                homeWin = homeWin or 2.0.pow(index).toInt()
            }
            if (outcome and 2 > 0) {
                draw = draw or 2.0.pow(index).toInt()
            }
            if (outcome and 4 > 0) {
                awayWin = awayWin or 2.0.pow(index).toInt()
            }
        }

        // A missing stake becomes an amount of 0.0.
        return SuperexpressCoupon(
            superexpressId = superexpressId,
            amount = stakeData.stake?.toDouble() ?: 0.0,
            homeWin = homeWin,
            draw = draw,
            awayWin = awayWin
        )
    }
}
