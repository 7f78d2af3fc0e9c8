/*
 * Ties an MVIKotlin lifecycle to a ViewModel. The lifecycle is resumed when the ViewModel is
 * constructed and is paused, stopped and destroyed in onCleared.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.util.Log
import androidx.lifecycle.ViewModel
import com.arkivanov.mvikotlin.core.lifecycle.LifecycleRegistry

abstract class LifecycleViewModel<V> : ViewModel() {

    val lifecycle = LifecycleRegistry()

    var fallbackLifecycle: LifecycleRegistry? = null

    // Created on first access and reused afterwards
    val internalFallbackLifecycle: LifecycleRegistry
        get() = fallbackLifecycle ?: LifecycleRegistry().also { fallbackLifecycle = it }

    /**
     * Drives the registry straight to resumed, so anything bound to it starts at once.
     */
    init {
        lifecycle.onCreate()
        lifecycle.onStart()
        lifecycle.onResume()
    }

    /**
     * Final, so subclasses cannot override the teardown. A failing transition is logged instead of
     * thrown, and super.onCleared still runs.
     */
    final override fun onCleared() {
        runCatching {
            lifecycle.onPause()
            lifecycle.onStop()
            lifecycle.onDestroy()
        }.onFailure {
            Log.e("Binder", "onCleared: failed to clear resources", it)
        }
        super.onCleared()
    }

}
