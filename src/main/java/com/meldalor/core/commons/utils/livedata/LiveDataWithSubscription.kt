package com.meldalor.core.commons.utils.livedata

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import java.util.concurrent.atomic.AtomicReference
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * LiveData fed by a Publisher: subscribes while it has active observers (requesting
 * [initialRequest] items), cancels when it has none. A publisher error is rethrown on the main
 * thread, as LiveData has no error channel.
 */
class LiveDataWithSubscription<T>(
    private val publisher: Publisher<T>,
    private val initialRequest: Long,
) : LiveData<T>() {

    private val subscriber = AtomicReference<LiveDataSubscriber?>()

    override fun onActive() {
        super.onActive()
        val s = LiveDataSubscriber()
        subscriber.set(s)
        publisher.subscribe(s)
    }

    override fun onInactive() {
        super.onInactive()
        subscriber.getAndSet(null)?.cancel()
    }

    private inner class LiveDataSubscriber : Subscriber<T> {
        private val subscription = AtomicReference<Subscription?>()

        override fun onSubscribe(s: Subscription) {
            if (subscription.compareAndSet(null, s)) s.request(initialRequest) else s.cancel()
        }

        override fun onNext(item: T) = postValue(item)

        override fun onError(t: Throwable) {
            subscriber.compareAndSet(this, null)
            Handler(Looper.getMainLooper()).post {
                throw RuntimeException("LiveData does not handle errors. Errors from publishers should be handled upstream.", t)
            }
        }

        override fun onComplete() {
            subscriber.compareAndSet(this, null)
        }

        fun cancel() {
            subscription.get()?.cancel()
        }
    }
}
