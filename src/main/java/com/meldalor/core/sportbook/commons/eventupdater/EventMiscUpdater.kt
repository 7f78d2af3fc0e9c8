/*
 * Polls the full-line repository at a fixed interval for per-event misc data (a timer and two
 * scores) and publishes the latest snapshot through rxEventMiscs. toggle(true) starts one polling
 * chain unless isRunning is already set, and toggle(false) disposes it. Each response that reaches
 * doOnNext replaces the whole contents of the synchronized eventMiscs map. An immutable copy of
 * that map is then pushed to the relay.
 */
package com.meldalor.core.sportbook.commons.eventupdater

import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ext.filterSuccess
import com.meldalor.core.sportbook.api.eventupdater.EventMisc
import com.meldalor.core.sportbook.api.eventupdater.IEventMiscUpdater
import com.meldalor.core.sportbook.api.fullline.IFullLineRepository
import com.meldalor.core.sportbook.api.fullline.model.FullLineEventMisc
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.TimeUnit

class EventMiscUpdater(
    private val updatingIntervalMillis: Long,
    private val fullLineRepository: IFullLineRepository,
    private val schedulersProvider: ISchedulerProvider
) : IEventMiscUpdater {

    /**
     * Starts with an empty map, so subscribers get a value at once; it then replays the last
     * published copy, even after polling stops.
     */
    override val rxEventMiscs = BehaviorRelay.createDefault(emptyMap<Int, EventMisc>())

    private var isRunning = false

    private val disposables = CompositeDisposable()

    private val eventMiscs: MutableMap<Int, EventMisc> =
        Collections.synchronizedMap(HashMap<Int, EventMisc>())

    override fun toggle(isEnabled: Boolean) {
        if (isEnabled) {
            if (!isRunning) startUpdating()
        } else {
            stopUpdating()
        }
        // Set after starting or stopping, so a repeated toggle(true) does not start a second
        // interval.
        isRunning = isEnabled
    }

    private fun startUpdating() {
        Observable.interval(0L, updatingIntervalMillis, TimeUnit.MILLISECONDS)
            .switchMapSingle {
                fullLineRepository.getEventMiscs()
                    .subscribeOn(schedulersProvider.ioScheduler)
            }
            .observeOn(schedulersProvider.computationScheduler)
            .filterSuccess()
            .doOnNext {
                updateEventMiscs(eventMiscs, it)
            }
            .subscribe { rxEventMiscs.accept(eventMiscs.toMap()) }
            .addTo(disposables)
    }

    private fun updateEventMiscs(
        eventMiscs: MutableMap<Int, EventMisc>,
        newEventMiscs: Map<Int, FullLineEventMisc>
    ) {
        val newEventMiscsDomain = HashMap<Int, EventMisc>()

        for ((key, value) in newEventMiscs) {
            newEventMiscsDomain[key] = createMisc(value)
        }

        // Clearing before putAll leaves exactly the latest response in the map, so events missing
        // from it disappear from the next published snapshot.
        eventMiscs.clear()
        eventMiscs.putAll(newEventMiscsDomain)
    }

    private fun createMisc(newMisc: FullLineEventMisc): EventMisc {
        return EventMisc(
            timer = newMisc.timer,
            score1 = newMisc.score1,
            score2 = newMisc.score2
        )
    }

    private fun stopUpdating() {
        // clear() disposes the running chain but keeps the composite usable, so a later
        // startUpdating can add a new one.
        disposables.clear()
    }
}
