/*
 * Keeps the drawer's menu-item policy in step with the topmost fragment by mirroring that
 * fragment's policy LiveData into one MediatorLiveData. Its values reach the consumer while the
 * owner passed to observe is active. The last value survives fragment changes and is saved to and
 * restored from a Bundle.
 */
package com.meldalor.drawer.impl.manager

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.meldalor.drawer.api.DrawerItemDescriptionConsumer
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.HasDrawerItemDescription

class DrawerManager(private val consumer: DrawerItemDescriptionConsumer) {

    private val liveData = MediatorLiveData<DrawerMenuItemPolicy>()
    private var currentSource: LiveData<out DrawerMenuItemPolicy>? = null

    fun observe(lifecycleOwner: LifecycleOwner) {
        liveData.observe(lifecycleOwner, Observer {
            consumer.acceptPolicy(it)
        })
    }

    /**
     * A fragment without HasDrawerItemDescription, or null, detaches the old source without
     * clearing the last policy.
     */
    fun onNewTopmostFragment(fragment: Fragment?) {
        (fragment as? HasDrawerItemDescription)
            ?.let { updateSource(it.drawerMenuItemPolicy) }
            ?: updateSource(null)
    }

    fun saveInstanceState(outState: Bundle) {
        liveData.value?.let { outState.putParcelable(KEY_POLICY, it) }
    }

    fun restoreInstanceState(savedInstanceState: Bundle?) {
        // A null bundle or a missing key leaves the value unset; otherwise observers get the
        // restored policy once they are active.
        savedInstanceState?.getParcelable<DrawerMenuItemPolicy>(KEY_POLICY)?.let {
            liveData.value = it
        }
    }

    // Replaces the mirrored policy source; a null source only detaches the previous one.
    private fun updateSource(source: LiveData<out DrawerMenuItemPolicy>?) {
        // Removing first lets the same LiveData be re-added, since addSource rejects a source
        // already registered with another observer.
        currentSource?.let { liveData.removeSource(it) }
        source?.let { liveData.addSource(it) { policy -> liveData.value = policy } }
        currentSource = source
    }

    private companion object {
        private const val KEY_POLICY = "drawer_menu_item_policy"
    }
}
