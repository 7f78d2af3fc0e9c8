/*
 * LiveData helpers that build derived streams by attaching sources to a MediatorLiveData. They
 * drop repeated values, pair the latest values of two sources, or delay updates on the main
 * thread.
 */
package com.meldalor.android.extension

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

/**
 * Skipping an equal assignment keeps observers from being notified of a repeated value.
 */
infix fun <A> MutableLiveData<A>.setValueIfChanged(newValue: A) {
    if (value != newValue) {
        value = newValue
    }
}

infix fun <A, B> LiveData<A>.map(mapFunction: (A) -> B): LiveData<B> = Transformations.map(this) { mapFunction(it) }

/**
 * Emits a pair only when both latest values are non-null, and a null from either side resets the
 * output to null. For example, A=1 and B=2 give (1,2), then B=null gives null until B is non-null
 * again.
 */
infix fun <A, B> LiveData<A>.combineLatest(b: LiveData<B>): LiveData<Pair<A, B>> {
    val data = MediatorLiveData<Pair<A, B>>()
    var lastA: A? = null
    var lastB: B? = null

    data.addSource(this) {
        if (it == null && data.value != null) data.value = null

        lastA = it
        if (lastA != null && lastB != null) data.value = lastA!! to lastB!!
    }

    data.addSource(b) {
        if (it == null && data.value != null) data.value = null

        lastB = it
        if (lastA != null && lastB != null) data.value = lastA!! to lastB!!
    }

    return data
}

fun <A> LiveData<A>.distinctUntilChanged(equalsPredicate: (A, A) -> Boolean = { a, b -> a == b }): LiveData<A> =
    MediatorLiveData<A>().apply {
        addSource(this@distinctUntilChanged, object : Observer<A> {
            var firstTime = true
            override fun onChanged(currentValue: A?) {
                val value = this@apply.value
                // The first update always passes, null to non-null passes, null to null is
                // dropped, non-null to null passes, and in all other cases the predicate decides.
                val hasChanged = if (firstTime || (value == null && currentValue != null)) {
                    firstTime = false
                    true
                } else if (value == null) {
                    false
                } else if (currentValue == null) {
                    true
                } else {
                    !equalsPredicate(value, currentValue!!)
                }

                if (hasChanged) {
                    this@apply.value = currentValue
                }
            }
        })
    }

fun <A> LiveData<A>.debounce(durationMillis: Long): LiveData<A> {
    val data = MediatorLiveData<A>()
    val handler = Handler(Looper.getMainLooper())
    // Reads the source's value when it fires, so after durationMillis without changes only the
    // latest value is set.
    val runnable = Runnable {
        data.value = value
    }

    data.addSource(this) {
        // Each change cancels the pending post and reschedules it.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, durationMillis)
    }

    return data
}
