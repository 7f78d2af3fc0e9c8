/*
 * Tracks whether the whole process is visible: constructing an instance registers it with the
 * process lifecycle, whose start and stop events flip a flag shared by all instances.
 */
package com.meldalor

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

class AppLifecycleListener : DefaultLifecycleObserver {

    init {
        val lifecycleOwner = ProcessLifecycleOwner.get()
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        appInBackground = false
    }

    override fun onStop(owner: LifecycleOwner) {
        appInBackground = true
    }

    companion object {
        /**
         * Stays true until an instance receives its first start event.
         */
        private var appInBackground: Boolean = true
        val isAppInBackground: Boolean
            get() {
                return appInBackground
            }
    }
}
