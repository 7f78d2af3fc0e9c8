/*
 * Declares the contract for a bet state machine: callers push Event values through notifyOnEvent,
 * the current State can be read directly or observed through rxState, and one registered listener
 * receives lists of BetStateAction to carry out.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.betting.api.domain.usecase.BetStateAction
import io.reactivex.Observable

interface IBetStateManager {

    val state: State

    val rxState: Observable<State>

    fun setOnActionsRequestedListener(onActionsRequestedListener: (List<BetStateAction>) -> Unit)

    fun notifyOnEvent(event: Event)

    /**
     * Every state except Dormant keeps the state it replaced in prevState, so states form a chain
     * that ends at Dormant, whose prevState is null.
     */
    sealed class State(val prevState: State?) {
        object Dormant : State(null)
        class None(prevState : State) : State(prevState)
        class ReadyForCoupon(prevState : State) : State(prevState)
        class CouponBet(prevState: State) : State(prevState)
        class ReadyForFastBet(prevState: State) : State(prevState)
        class SingleBet(prevState: State) : State(prevState)
        class FastBet(prevState: State) : State(prevState)
    }

    sealed class Event {
        /**
         * Init, FastBetDisabled and BottomSheetHidden are the only events that carry data (coupon
         * and fast bet flags); all others are singleton objects.
         */
        class Init(val isCouponEmpty: Boolean, val isFastBetEnabled: Boolean) : Event()
        object CouponItemSelected : Event()
        object CouponItemDeselected : Event()
        object FastBetEnabled : Event()
        class FastBetDisabled(val isCouponEmpty: Boolean) : Event()

        object PlaceFastBet: Event()

        object GoToCoupon : Event()
        object CouponItemAddedToCart : Event()
        object CouponCleared : Event()
        object CouponImported : Event()

        object BetSuccessfulResultAcknowledged : Event()
        class BottomSheetHidden(
            val isCouponEmpty: Boolean, val isFastBetEnabled: Boolean
        ) : Event()
    }
}
