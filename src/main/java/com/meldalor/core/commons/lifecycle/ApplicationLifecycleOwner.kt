package com.meldalor.core.commons.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import javax.inject.Inject

/**
 * The lifecycle of the application as a whole, for app-wide observers (e.g. the history manager):
 * created once [register] runs at application start, then started/resumed while any activity is
 * visible and stopped when the app goes to the background, as the process lifecycle reports it.
 */
class ApplicationLifecycleOwner @Inject constructor() : LifecycleOwner {

    private val registry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle = registry

    fun register() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _, event ->
            // The process lifecycle never sends ON_DESTROY; its ON_CREATE came with register().
            if (event != Lifecycle.Event.ON_CREATE && event != Lifecycle.Event.ON_DESTROY) {
                registry.handleLifecycleEvent(event)
            }
        })
    }
}
