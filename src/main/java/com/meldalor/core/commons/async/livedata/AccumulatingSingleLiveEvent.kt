package com.meldalor.core.commons.async.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * A [SingleLiveEvent] of lists that loses nothing: lists set before the observer has taken the
 * last one are joined to it, so the observer gets every item once, in order.
 */
open class AccumulatingSingleLiveEvent<T> : SingleLiveEvent<List<T>>() {

    private val accumulated = mutableListOf<T>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in List<T>>) {
        super.observe(owner, Observer { items ->
            accumulated.clear()
            observer.onChanged(items)
        })
    }

    override fun setValue(t: List<T>?) {
        if (!pending.get()) accumulated.clear()
        t?.let { accumulated.addAll(it) }
        super.setValue(accumulated.toList())
    }
}
