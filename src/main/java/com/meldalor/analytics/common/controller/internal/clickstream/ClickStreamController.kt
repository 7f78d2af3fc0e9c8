/*
 * Queues click events while paused and sends them while resumed. pushEvent either adds the event
 * to the pending queue or emits it on the subject. notifyOnResume subscribes a sender to the
 * subject that runs on the io scheduler, then drains the queue into the subject. notifyOnPause
 * clears that subscription, so events go back to the queue until the next resume.
 */
package com.meldalor.analytics.common.controller.internal.clickstream

import com.meldalor.analytics.common.clickstream.IClickStreamDataSource
import com.meldalor.analytics.common.controller.internal.deviceid.IDeviceIdController
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ext.doOnErrorInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.mapInstance
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentLinkedQueue
import javax.inject.Inject
import timber.log.Timber

class ClickStreamController @Inject constructor(
    private val deviceIdController: IDeviceIdController,
    private val clickStreamDataSource: IClickStreamDataSource,
    private val schedulerProvider: ISchedulerProvider,
) : IClickStreamController {

    private data class UnsuccessfulClickStreamResult(
        val result: String
    ) : RuntimeException() {
        override val message: String
            get() = "Message could not be sent: result=\"$result\""
    }

    /**
     * Decides in pushEvent between emitting now and queuing, and only notifyOnResume and
     * notifyOnPause change it.
     */
    private var isResumed = false
    private val rxClickEvents: PublishSubject<ClickStreamEvent> = PublishSubject.create()
    /**
     * Holds events pushed while paused; as a concurrent queue it needs no external lock for adds
     * and polls.
     */
    private val pendingEventsCache = ConcurrentLinkedQueue<ClickStreamEvent>()
    /**
     * Owns the sending subscription and every retry subscription, so clearing it stops them all.
     */
    private val disposables = CompositeDisposable()

    override fun pushEvent(
        type: String,
        params: Map<String, Any?>
    ) {
        val event = ClickStreamEvent(
            type,
            params,
        )
        if (isResumed) {
            rxClickEvents.onNext(event)
        } else {
            enqueueEvent(event)
        }
    }

    private fun enqueueEvent(event: ClickStreamEvent) {
        pendingEventsCache.add(event)
    }

    /**
     * Gets the device id, sends the event with it and completes. On an error, the handler
     * subscribes a fresh send of the same event into disposables, so retries go on until
     * disposables is cleared.
     */
    private fun pushEventInternal(
        event: ClickStreamEvent
    ): Completable = deviceIdController.getDeviceIdCookie()
        .flatMap { deviceId ->
            Timber.tag("ClickStream").d("Send event=$event")
            clickStreamDataSource.clickStream(deviceId, event)
        }
        .mapInstance { result -> result.asFallibleInstance() }
        .doOnErrorInstance { error: IErrorData ->
            Timber.tag("ClickStreamController").d(error.throwableOrNull)
            // Retry sending the same event after a failure
            pushEventInternal(event).subscribe().addTo(disposables)
        }
        .ignoreElement()

    override fun notifyOnResume() {
        isResumed = true
        // BUFFER keeps events that arrive faster than sends finish, and flatMapCompletable lets
        // several sends run at once.
        rxClickEvents
            .toFlowable(BackpressureStrategy.BUFFER)
            .observeOn(schedulerProvider.ioScheduler)
            .flatMapCompletable(::pushEventInternal)
            .subscribe()
            .addTo(disposables)
        // Draining must come after subscribing, because a PublishSubject drops items that have no
        // subscriber. The loop ends when poll returns null on an empty queue.
        while (true) {
            val event = pendingEventsCache.poll() ?: break
            rxClickEvents.onNext(event)
        }
    }

    override fun notifyOnPause() {
        isResumed = false
        // clear, unlike dispose, leaves the container usable for the next notifyOnResume.
        disposables.clear()
    }
}
