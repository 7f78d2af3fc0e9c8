package com.meldalor.betting.commons.domain.usecase

import com.meldalor.betting.api.domain.usecase.BetStateAction
import com.meldalor.betting.commons.domain.usecase.IBetStateManager.Event
import com.meldalor.betting.commons.domain.usecase.IBetStateManager.State
import com.meldalor.core.commons.utils.statemachine.StateMachine

/**
 * The bet states' transitions, which [BottomSheetBetStateManager]'s graph names no event for (it
 * gives each state only its actions on entry). Read from the entries' comments and from the
 * events [BetUC] raises:
 * - Init leaves Dormant for the fast bet's indicator when fast bet is on, else for the coupon bar
 *   when the cart holds items, else for None;
 * - a selected quote opens the single bet (from None or over the coupon bar); its deselection goes
 *   back to the state the single bet was opened from (the prevState chain);
 * - a quote added to the cart shows the coupon bar; going to the coupon or importing one opens
 *   the coupon; clearing the cart leaves for None;
 * - hiding the sheet settles every state that is not Dormant on the fast bet's indicator, None or
 *   the coupon bar, as the event's flags say; those three states' own entry hides the sheet, and
 *   hiding a hidden sheet tells of it again, so there the event changes the state only when it
 *   leads to another kind of state (a single bet's deselection may come first and leave for None);
 * - fast bet on shows its indicator, placing one opens the fast bet, an acknowledged success goes
 *   back to the indicator; fast bet off leaves for None or the coupon bar.
 * An event a state names no transition for changes nothing.
 */
internal fun StateMachine.GraphBuilder<State, Event, List<BetStateAction>>.betStateTransitions() {
    fun idle(prev: State, isCouponEmpty: Boolean, isFastBetEnabled: Boolean): State = when {
        isFastBetEnabled -> State.ReadyForFastBet(prev)
        isCouponEmpty -> State.None(prev)
        else -> State.ReadyForCoupon(prev)
    }

    /** The idle state a hidden sheet settles [from] on, when that is another kind of state. */
    fun settle(from: State, hidden: Event.BottomSheetHidden): State? =
        idle(from, hidden.isCouponEmpty, hidden.isFastBetEnabled).takeIf { it.javaClass != from.javaClass }

    /** The state [from] was opened from, entered again; None when that was Dormant. */
    fun back(from: State): State = when (from.prevState) {
        is State.ReadyForCoupon -> State.ReadyForCoupon(from)
        is State.ReadyForFastBet -> State.ReadyForFastBet(from)
        is State.CouponBet -> State.CouponBet(from)
        else -> State.None(from)
    }

    state<State.Dormant> {
        on<Event.Init> { transitionTo(idle(this, it.isCouponEmpty, it.isFastBetEnabled)) }
    }
    state<State.None> {
        on<Event.CouponItemSelected> { transitionTo(State.SingleBet(this)) }
        on<Event.CouponItemAddedToCart> { transitionTo(State.ReadyForCoupon(this)) }
        on<Event.CouponImported> { transitionTo(State.CouponBet(this)) }
        on<Event.FastBetEnabled> { transitionTo(State.ReadyForFastBet(this)) }
        on<Event.BottomSheetHidden> { settle(this, it)?.let { to -> transitionTo(to) } ?: dontTransition() }
    }
    state<State.ReadyForCoupon> {
        on<Event.CouponItemSelected> { transitionTo(State.SingleBet(this)) }
        on<Event.GoToCoupon> { transitionTo(State.CouponBet(this)) }
        on<Event.CouponImported> { transitionTo(State.CouponBet(this)) }
        on<Event.CouponCleared> { transitionTo(State.None(this)) }
        on<Event.FastBetEnabled> { transitionTo(State.ReadyForFastBet(this)) }
        on<Event.BottomSheetHidden> { settle(this, it)?.let { to -> transitionTo(to) } ?: dontTransition() }
    }
    state<State.SingleBet> {
        on<Event.CouponItemDeselected> { transitionTo(back(this)) }
        on<Event.BottomSheetHidden> { transitionTo(idle(this, it.isCouponEmpty, it.isFastBetEnabled)) }
        on<Event.CouponImported> { transitionTo(State.CouponBet(this)) }
        on<Event.FastBetEnabled> { transitionTo(State.ReadyForFastBet(this)) }
    }
    state<State.CouponBet> {
        on<Event.BottomSheetHidden> { transitionTo(idle(this, it.isCouponEmpty, it.isFastBetEnabled)) }
        on<Event.CouponCleared> { transitionTo(State.None(this)) }
        on<Event.FastBetEnabled> { transitionTo(State.ReadyForFastBet(this)) }
    }
    state<State.ReadyForFastBet> {
        on<Event.PlaceFastBet> { transitionTo(State.FastBet(this)) }
        on<Event.FastBetDisabled> { transitionTo(idle(this, it.isCouponEmpty, false)) }
        on<Event.CouponImported> { transitionTo(State.CouponBet(this)) }
        on<Event.BottomSheetHidden> { settle(this, it)?.let { to -> transitionTo(to) } ?: dontTransition() }
    }
    state<State.FastBet> {
        on<Event.PlaceFastBet> { transitionTo(State.FastBet(this)) }
        on<Event.BetSuccessfulResultAcknowledged> { transitionTo(State.ReadyForFastBet(this)) }
        on<Event.BottomSheetHidden> { transitionTo(idle(this, it.isCouponEmpty, it.isFastBetEnabled)) }
        on<Event.FastBetDisabled> { transitionTo(idle(this, it.isCouponEmpty, false)) }
    }
}
