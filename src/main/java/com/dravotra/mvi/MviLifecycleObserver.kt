/*
 * Mirrors the lifecycle events of an AndroidX LifecycleOwner onto an MVIKotlin LifecycleRegistry
 * stored in the binder's fallbackLifecycle. The registry is created or reused on ON_CREATE,
 * receives each later event, and is destroyed and cleared on ON_DESTROY.
 */
package com.dravotra.mvi

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.arkivanov.mvikotlin.core.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.lifecycle.LifecycleRegistry
import ru.zalvovik.mobile.paymentsdk.internal.LifecycleViewModel

/**
 * Registering happens in init, so the owner's events are forwarded from construction on and no
 * further call is required.
 */
class MviLifecycleObserver constructor(
    binder: LifecycleViewModel<*>,
    owner: LifecycleOwner
) {

    @JvmField
    val binder: LifecycleViewModel<*> = binder

    init {
        owner.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    // An existing registry is kept rather than replaced, so one already attached
                    // to the binder goes on receiving events.
                    binder.fallbackLifecycle = binder.fallbackLifecycle ?: LifecycleRegistry()

                    // Only a registry still in INITIALIZED is moved to created, so a reused one
                    // that has already passed that state gets no second onCreate.
                    if (binder.fallbackLifecycle?.state == Lifecycle.State.INITIALIZED) {
                        binder.fallbackLifecycle?.onCreate()
                    }
                }

                override fun onResume(owner: LifecycleOwner) {
                    binder.fallbackLifecycle?.onResume()
                }

                override fun onPause(owner: LifecycleOwner) {
                    binder.fallbackLifecycle?.onPause()
                }

                override fun onStart(owner: LifecycleOwner) {
                    binder.fallbackLifecycle?.onStart()
                }

                override fun onStop(owner: LifecycleOwner) {
                    binder.fallbackLifecycle?.onStop()
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    binder.fallbackLifecycle?.onDestroy()
                    // Clearing after destroy means the next onCreate builds a fresh registry, and
                    // events arriving in between become no-ops through the safe calls.
                    binder.fallbackLifecycle = null
                }
            }
        )
    }
}
