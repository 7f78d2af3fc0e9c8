/*
 * Extension operators over LiveData, built on Transformations and MediatorLiveData; each returns a
 * new LiveData that observes its source only while it is active itself.
 */
package com.meldalor.core.commons.ext

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

/**
 * Compares with equals, so an equal value is never re-dispatched to observers.
 */
fun <T> MutableLiveData<T>.setValueIfChanged(newValue: T) {
    if (this.value != newValue) {
        this.value = newValue
    }
}

fun <A, B> LiveData<A>.map(mapFunction: (A) -> B): LiveData<B> {
    return Transformations.map(this, mapFunction)
}

fun <A, B> LiveData<A>.switchMap(switchMapFunction: (A) -> LiveData<B>): LiveData<B> {
    return Transformations.switchMap(this, switchMapFunction)
}

/**
 * Emits a pair only once both sides hold non-null latest values. For example, A=1 with B unset
 * emits nothing, then B=2 emits (1, 2), and a later A=null sets the result to null until A is
 * non-null again.
 */
fun <A, B> LiveData<A?>.combineLatest(b: LiveData<B?>): LiveData<Pair<A, B>> {
    return MediatorLiveData<Pair<A, B>>().also { result ->

        var lastA: A? = null
        var lastB: B? = null

        result.addSource(this) {
            if (it == null && result.value != null) result.value = null
            lastA = it
            if (lastA != null && lastB != null)
                result.value = lastA!! to lastB!!
        }

        result.addSource(b) {
            if (it == null && result.value != null) result.value = null
            lastB = it
            if (lastA != null && lastB != null)
                result.value = lastA!! to lastB!!
        }
    }
}

fun <A> LiveData<A>.distinctUntilChanged(
    equalsPredicate: (A, A) -> Boolean = { a, b -> a == b }
): LiveData<A> {
    return MediatorLiveData<A>().apply {
        addSource(this@distinctUntilChanged, object : Observer<A?> {
            var firstTime = true
            override fun onChanged(currentValue: A?) {
                val oldValue = value
                // The first value always passes, even null; later ones pass when going between null
                // and non-null or when the predicate reports them unequal.
                if (firstTime
                    || (oldValue == null && currentValue != null)
                    || (oldValue != null && (currentValue == null || !equalsPredicate(oldValue, currentValue)))
                ) {
                    firstTime = false
                    value = currentValue
                }
            }
        })
    }
}

/**
 * With the default predicate, null values are dropped and every non-null value passes.
 */
fun <A> LiveData<A>.filter(filterPredicate: (A) -> Boolean = { it != null }): LiveData<A> {
    return MediatorLiveData<A>().apply {
        addSource(this@filter) {
            if (filterPredicate(it)) value = it
        }
    }
}

/**
 * Each source change cancels the pending emission and schedules a new one. After durationMillis
 * with no change, the source's current value is emitted on the main thread. For example, with 300
 * ms and changes at 0 and 100 ms, one emission happens at 400 ms.
 */
fun <A> LiveData<A?>.debounce(durationMillis: Long): LiveData<A?> {
    return MediatorLiveData<A?>().apply {
        val debounceBlock = Handler(Looper.getMainLooper())

        val emitRunnable = Runnable { value = this@debounce.value }

        addSource(this@debounce) {
            debounceBlock.removeCallbacks(emitRunnable)
            debounceBlock.postDelayed(emitRunnable, durationMillis)
        }
    }
}
