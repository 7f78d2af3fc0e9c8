/*
 * Builds the mode bar state from coupon bundles, an optional express coefficient and the bet type.
 * The stream reduces these inputs to an item count, a quote and a system flag, and suppresses
 * repeated values. In doOnNext it compares each new state with the stored previous one and asks
 * the listener to play an attention animation. The listener is a no-op until a setter call
 * replaces it.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.data.AugmentedBetType
import com.meldalor.betting.api.domain.data.CouponModeBarState
import com.meldalor.betting.api.domain.usecase.BetStateAction
import com.meldalor.betting.api.domain.usecase.internal.data.Quote
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.ICouponModeBarStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.BetUcUtil
import com.meldalor.coupon.api.domain.data.CouponItemBundle

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

class CouponModeBarStateProvider(
        rxCouponItemBundles: Observable<List<CouponItemBundle>>,
        rxExpressCoefficient: Observable<Optional<Quote>>,
        rxBetType: Observable<AugmentedBetType>
) : ICouponModeBarStateProvider {

    /**
     * This holds the last state seen by doOnNext and is null until the first emission, so the
     * first state can never trigger the animation.
     */
    private var currentState: CouponModeBarState? = null
    private var onActionsRequestedListener: ((List<BetStateAction>) -> Unit) = {}

    /**
     * The quote is the express coefficient when present, otherwise the aggregate of all bundles.
     * The Triple is compared before mapping, so a bundle change that keeps three items and an
     * equal quote emits nothing.
     */
    override val rxCouponModeBarState: Observable<CouponModeBarState> =
            Observables.combineLatest(
                    rxCouponItemBundles, rxExpressCoefficient, rxBetType
            )
            .map { (bundles, expressCoefficient, betType) ->
                Triple(
                        bundles.size,
                        (expressCoefficient.toNullable()
                                ?: BetUcUtil.calculateAggregateQuote(bundles)).toOptional(),
                        betType
                )
            }
            .distinctUntilChanged()
            .map { (couponItemsCount, expressCoefficient, betType) ->
                CouponModeBarState(
                        couponItemsCount = couponItemsCount,
                        aggregateQuote = expressCoefficient.toNullable(),
                        isSystemBetType = betType is AugmentedBetType.System
                )
            }
            .doOnNext { state ->
                currentState?.let {
                    // Only growth counts: going from 2 to 3 items fires the action, while going
                    // from 3 to 2 or keeping the same count does not.
                    if (state.couponItemsCount > it.couponItemsCount) {
                        onActionsRequestedListener.invoke(listOf(
                                BetStateAction.PlayAttentionAttractingAnimation
                        ))
                    }
                }
                currentState = state
            }

    override fun setOnActionsRequestedListener(onActionsRequestedListener: (List<BetStateAction>) -> Unit) {
        this.onActionsRequestedListener = onActionsRequestedListener
    }

}
