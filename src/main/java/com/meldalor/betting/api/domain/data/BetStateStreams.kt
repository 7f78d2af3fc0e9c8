/*
 * Each slip state carries its own bundle of Rx Observables, so a screen switches on the subclass
 * it gets and subscribes only to the streams that state holds. An empty Optional in a stream means
 * that item is absent at the moment.
 */
package com.meldalor.betting.api.domain.data

import com.meldalor.betting.api.domain.usecase.internal.data.CouponRestriction
import com.meldalor.betting.api.domain.usecase.internal.data.GoldBetRestriction
import com.meldalor.coupon.api.domain.data.BetSettingsState
import com.solrerix.core.common.data.Optional
import io.reactivex.Observable

/**
 * The streams a bet slip screen draws for the state the slip is in: none, the coupon bar of a
 * filled cart, the single bet, the cart's bet, the fast-bet indicator, or a fast bet placed.
 */
sealed class BetStateStreams {

    /**
     * Holds no streams, so a screen has nothing to subscribe to.
     */
    object None : BetStateStreams()

    /**
     * Holds only the coupon bar's state; the cart's full streams arrive with Coupon.
     */
    class ReadyForCoupon(
        val rxCouponModeBarState: Observable<CouponModeBarState>
    ) : BetStateStreams()

    /**
     * Single and FastBet share most of their streams. Single adds rxComboBetAlertIsVisible, and it
     * names its input and status streams rxBetInputState and rxBetProcessStatus, where FastBet
     * uses rxInputState and rxBetPlaceStatus.
     */
    class Single(
        val rxSingleBetInfoState: Observable<SingleBetInfoState>,
        val rxBetSettingsState: Observable<BetSettingsState>,
        val rxCouponRestriction: Observable<Optional<CouponRestriction>>,
        val rxGoldBetRestriction: Observable<Optional<GoldBetRestriction>>,
        val rxPostBetSubscriptionState: Observable<Optional<PostBetSubscriptionState>>,
        val rxCarouselState: Observable<BetCarouselState>,
        val rxBetInputState: Observable<BetInputState>,
        val rxBetProcessStatus: Observable<Optional<BetPlaceStatus>>,
        val rxMakeDepositState: Observable<MakeDepositState>,
        val rxComboBetAlertIsVisible: Observable<Boolean>
    ) : BetStateStreams()

    /**
     * Beyond what Single has, it carries the cart's items (rxCouponState), the bet type and total
     * quote (rxCouponBetInfoState) and whether the carousel is visible. Its restriction stream is
     * named rxCouponRestrictions, in the plural, although its type matches Single's
     * rxCouponRestriction.
     */
    class Coupon(
        val rxCouponState: Observable<CouponState>,
        val rxBetSettingsState: Observable<BetSettingsState>,
        val rxCouponRestrictions: Observable<Optional<CouponRestriction>>,
        val rxGoldBetRestriction: Observable<Optional<GoldBetRestriction>>,
        val rxCouponBetInfoState: Observable<CouponBetInfoState>,
        val rxPostBetSubscriptionState: Observable<Optional<PostBetSubscriptionState>>,
        val rxCarouselIsVisible: Observable<Boolean>,
        val rxCarouselState: Observable<BetCarouselState>,
        val rxBetInputState: Observable<BetInputState>,
        val rxBetProcessStatus: Observable<Optional<BetPlaceStatus>>,
        val rxMakeDepositState: Observable<MakeDepositState>,
        val rxComboBetAlertIsVisible: Observable<Boolean>
    ) : BetStateStreams()

    /**
     * Holds only the indicator's stream, just as ReadyForCoupon holds only the coupon bar's.
     */
    class ReadyForFastBet(
        val rxFastBetIndicatorState: Observable<FastBetIndicatorState>
    ) : BetStateStreams()

    /**
     * Has the same streams as Single except rxComboBetAlertIsVisible, and names the input and
     * status streams differently, so code that handles both states must read each stream by its
     * own name.
     */
    class FastBet(
        val rxSingleBetInfoState: Observable<SingleBetInfoState>,
        val rxBetSettingsState: Observable<BetSettingsState>,
        val rxCouponRestriction: Observable<Optional<CouponRestriction>>,
        val rxGoldBetRestriction: Observable<Optional<GoldBetRestriction>>,
        val rxPostBetSubscriptionState: Observable<Optional<PostBetSubscriptionState>>,
        val rxCarouselState: Observable<BetCarouselState>,
        val rxInputState: Observable<BetInputState>,
        val rxBetPlaceStatus: Observable<Optional<BetPlaceStatus>>,
        val rxMakeDepositState: Observable<MakeDepositState>
    ) : BetStateStreams()
}
