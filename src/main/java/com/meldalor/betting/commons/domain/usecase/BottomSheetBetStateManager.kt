/*
 * Runs the bet bottom sheet as a state machine. Callers push events through notifyOnEvent, and
 * entering a state runs that state's handler, which passes a list of BetStateAction values back to
 * this manager through notifyOnActions. Each transition also ticks rxStateChangeSignal, and
 * rxState turns that tick into the current state, so observers see new states on one stream while
 * actions go through notifyOnActions.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.betting.api.domain.usecase.BetStateAction
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.commons.utils.statemachine.StateMachine
import com.meldalor.core.session.api.domain.ISessionController
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import javax.inject.Inject

class BottomSheetBetStateManager @Inject constructor(
    sessionWatcher: ISessionController.Watcher,
    private val appMetaInfo: IAppMetaInfo,
) : AbstractBetStateManager(sessionWatcher) {

    /**
     * This relay must be declared before rxState, because rxState's chain captures it while the
     * object is still being initialised. A PublishRelay keeps no value, so it only carries a tick
     * and never the state itself.
     */
    internal val rxStateChangeSignal: PublishRelay<Unit> = PublishRelay.create()

    /**
     * Each new subscriber gets the current state at once, read after it listens to the signal, so a
     * transition in between is not lost; repeated signals that leave state equal to the last emitted
     * one are dropped.
     */
    override val rxState: Observable<IBetStateManager.State> = rxStateChangeSignal
        .mergeWith(Observable.just(Unit))
        .map { state }
        .distinctUntilChanged()

    /**
     * Dormant is the initial state and has no entry handler. The transitions come from
     * betStateTransitions, and the onTransition callback ticks the relay so that rxState re-reads
     * the state.
     */
    private val stateMachine =
        StateMachine.create<IBetStateManager.State, IBetStateManager.Event, List<BetStateAction>> {
            initialState(IBetStateManager.State.Dormant)
            state<IBetStateManager.State.Dormant> { }
            state<IBetStateManager.State.None> {
                onEnter(NoneOnEnter(this@BottomSheetBetStateManager))
            }
            state<IBetStateManager.State.SingleBet> {
                onEnter(SingleBetOnEnter(this@BottomSheetBetStateManager))
            }
            state<IBetStateManager.State.ReadyForCoupon> {
                onEnter(ReadyForCouponOnEnter(this@BottomSheetBetStateManager))
            }
            state<IBetStateManager.State.CouponBet> {
                onEnter(CouponBetOnEnter(this@BottomSheetBetStateManager))
            }
            state<IBetStateManager.State.ReadyForFastBet> {
                onEnter(ReadyForFastBetOnEnter(this@BottomSheetBetStateManager))
            }
            state<IBetStateManager.State.FastBet> {
                onEnter(FastBetOnEnter(this@BottomSheetBetStateManager))
            }
            betStateTransitions()
            onTransition { rxStateChangeSignal.accept(Unit) }
        }

    /**
     * This is read fresh from the machine on each access, including inside rxState's map, so each
     * emission reflects the state at that moment.
     */
    override val state: IBetStateManager.State
        get() = stateMachine.state

    override fun notifyOnEvent(event: IBetStateManager.Event) {
        stateMachine.transition(event)
    }
}
