/*
 * Merges the latest coupon state, bet type and optional express quote into one bet-info state,
 * emitting nothing until all three sources have produced a value. How the aggregate quote is found
 * depends on the bet type, and every branch sets canMakeBets to true.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.data.CouponBetInfoState
import com.meldalor.betting.api.domain.data.CouponState
import com.meldalor.betting.api.domain.usecase.internal.data.Quote
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.ICouponBetInfoStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.BetUcUtil
import com.meldalor.coupon.api.domain.data.BetType

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

class CouponBetInfoStateProvider(
        rxCouponState: Observable<CouponState>,
        rxBetType: Observable<out BetType>,
        rxExpressQuote: Observable<Optional<Quote>>
) : ICouponBetInfoStateProvider {

    /**
     * combineLatest reruns createState whenever any source emits, reusing the latest values of the
     * others, and an empty Optional quote reaches createState as null.
     */
    override val rxCouponBetInfoState: Observable<CouponBetInfoState> = Observables.combineLatest(
            rxCouponState,
            rxBetType,
            rxExpressQuote
    ) { couponState, betType, expressQuote ->
        createState(
                betType = betType,
                couponState = couponState,
                expressQuote = expressQuote.toNullable()
        )
    }

    /**
     * Express prefers the supplied express quote and otherwise aggregates all coupon bundles,
     * while System bets always get a null aggregate quote.
     */
    private fun createState(
            betType: BetType,
            couponState: CouponState,
            expressQuote: Quote?
    ): CouponBetInfoState =
            when (betType) {
                is BetType.Single -> {
                    // A single bet finds its bundle by matching the composite quote ID to the
                    // bet's item id, and when nothing matches the aggregate quote is null rather
                    // than an error.
                    val couponItemBundle = couponState.couponItemBundles
                            .firstOrNull { it.couponItem.compositeQuoteID == betType.couponItemId }

                    CouponBetInfoState(
                            betType = betType,
                            canMakeBets = true,
                            aggregateQuote = couponItemBundle
                                    ?.let { BetUcUtil.calculateAggregateQuote(listOf(it)) }
                    )
                }
                is BetType.Express -> CouponBetInfoState(
                        betType = betType,
                        canMakeBets = true,
                        aggregateQuote = expressQuote
                                ?: BetUcUtil.calculateAggregateQuote(couponState.couponItemBundles)
                )
                is BetType.System -> CouponBetInfoState(
                        betType = betType,
                        canMakeBets = true,
                        aggregateQuote = null
                )
            }

}
