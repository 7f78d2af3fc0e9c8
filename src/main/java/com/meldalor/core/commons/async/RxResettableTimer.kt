package com.meldalor.core.commons.async

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue
import java.util.concurrent.TimeUnit

/**
 * A rx timer that can be reset at any time. Manual restarts work like the stream is
 * unsubscribed and resubscribed in the middle of ticking.
 *
 * To start listening for events, invoke [createStream] method. The source observable always
 * emits ticks with the specified [intervalMillis] unless [emitNow] was called with [resetTimer]
 * flag set to `true`. To emit a tick immediately without affecting the interval,
 * call [emitNow] with [resetTimer] flag set to `false`.
 *
 * [createStream] creates a new stream of ticks each time it's called.
 *
 * @param P - signal payload type.
 * @param intervalMillis - time interval between ticks in milliseconds.
 * @param emitOnSubscribe - set to true to emit a tick immediately on stream creation.
 */
class RxResettableTimer<P>(
    intervalMillis: Long,
    private val emitOnSubscribe: Boolean = false
) {
    sealed class Event<out P> {
        /** Regular timer tick, or the tick emitted on subscribe. */
        class NormalTick<P>(val isTickOnSubscribe: Boolean) : Event<P>()

        /** Timer tick caused by a manual emit or reset. */
        class InterruptedTick<P>(val withTimerReset: Boolean, val payload: P?) : Event<P>()
    }

    private sealed class Signal<P>(val payload: P?) {
        class EmitOnly<P>(payload: P?) : Signal<P>(payload)
        class EmitAndResetTimer<P>(payload: P?) : Signal<P>(payload)
    }

    /**
     * A signal that is injected to the stream to interrupt normal timer behavior and force
     * it to emit [Event.InterruptedTick].
     */
    private val rxSignal: Relay<Signal<P>> = PublishRelay.create()
    /**
     * Cold: each subscription gets its own countdown, and the first tick comes a full interval
     * after subscribing, not at zero.
     */
    private val rxInterval: Observable<Long> = Observable.interval(intervalMillis, TimeUnit.MILLISECONDS)

    /**
     * EmitOnly signals are merged in without touching the interval subscription, so the countdown
     * keeps running.
     */
    @CheckReturnValue
    private fun createNormalStream(): Observable<Event<P>> = Observable.merge(
        rxInterval.map { Event.NormalTick<P>(false) },
        rxSignal.filter { it is Signal.EmitOnly }
            .map { signal -> Event.InterruptedTick<P>(false, (signal as Signal.EmitOnly<P>).payload) }
    )

    /**
     * Create an observable to receive timer ticks from.
     */
    @Suppress("UNCHECKED_CAST")
    @CheckReturnValue
    fun createStream(): Observable<Event<P>> {
        // Held per stream. doOnNext writes it before takeUntil completes the first source, and
        // fromCallable reads it lazily afterwards, so the reset tick carries that signal's
        // payload.
        var resetSignal: Signal.EmitAndResetTimer<P>? = null
        val rxNormalSignals = createNormalStream()
        val rxInterruptedSignals = rxSignal
            .ofType(Signal.EmitAndResetTimer::class.java)
            .doOnNext { resetSignal = it as Signal.EmitAndResetTimer<P> }
        // Each repeat resubscribes rxNormalSignals, which restarts the interval countdown from
        // zero, and that resubscription is the reset. With 1000 ms and a reset at 700 ms, ticks
        // come at 1000, at 700 (the reset tick), then at 1700.
        return Observable.concat(
            // normal signals never complete on their own, so this ends only on a reset signal
            rxNormalSignals.takeUntil(rxInterruptedSignals),
            // emit the reset tick once the normal stream is interrupted
            Observable.fromCallable { Event.InterruptedTick<P>(true, resetSignal?.payload) }
        )
            .repeat()
            // optionally start with immediate emit
            .let { if (emitOnSubscribe) it.startWith(Event.NormalTick(true)) else it }
    }

    /**
     * Signal the timer to issue [Event.InterruptedTick] right now.
     * @param resetTimer decides whether the timer gets reset (ticking countdown restarts
     *                   immediately) or continues ticking as if [emitNow] wasn't called.
     */
    fun emitNow(resetTimer: Boolean, payload: P? = null)
        = rxSignal.accept(
            if (resetTimer) Signal.EmitAndResetTimer<P>(payload)
            else Signal.EmitOnly<P>(payload)
        )
}
