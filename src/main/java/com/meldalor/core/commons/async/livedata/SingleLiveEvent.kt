package com.meldalor.core.commons.async.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * A lifecycle-aware observable [MutableLiveData] that sends only new updates after subscription,
 * It's used to send events to observers. Not suitable for state holding or when some event
 * data must be shared between observers.
 *
 * If multiple observers are registered, only one will be notified of changes.
 * If [skipEventsWhenNoObserverIsRegistered] is set to `true`, values set while there is no
 * active observer are not delivered.
 */
open class SingleLiveEvent<T>(private val skipEventsWhenNoObserverIsRegistered: Boolean = false) : MutableLiveData<T>() {
    /**
     * One flag is shared by all observers. The first wrapper to clear it consumes the value, so
     * any other observers see nothing.
     */
    protected val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Timber.tag(javaClass.simpleName).w("Multiple observers registered but only one will be notified of changes.")
        }

        // Forward only values that are still pending
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    override fun setValue(t: T?) {
        // With the skip flag, a value set while no observer is active stays non-pending and is
        // dropped when an observer later becomes active.
        if (!skipEventsWhenNoObserverIsRegistered || hasActiveObservers()) {
            pending.set(true)
        }
        super.setValue(t)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    fun call() {
        value = null
    }
}
