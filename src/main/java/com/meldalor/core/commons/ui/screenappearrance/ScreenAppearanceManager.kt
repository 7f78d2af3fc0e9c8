/*
 * Forwards the screen appearance of the topmost fragment to a consumer. A MediatorLiveData follows
 * whichever fragment appearance LiveData is current, and the consumer hears nothing until observe
 * is called with a lifecycle owner. onNewTopmostFragment swaps that source, while save and restore
 * carry the last value through instance state.
 */
package com.meldalor.core.commons.ui.screenappearrance

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Handles screen-appearance changes caused
 * by topmost fragment based on [HasScreenAppearance].
 */
class ScreenAppearanceManager(
    private val consumer: ScreenAppearanceConsumer,
) {
    private val liveData = MediatorLiveData<ScreenAppearance>()
    /**
     * Kept so the previous fragment's source can be removed from liveData on the next switch.
     */
    private var currentSource: LiveData<ScreenAppearance>? = null

    fun observe(lifecycleOwner: LifecycleOwner) {
        liveData.observe(lifecycleOwner) { appearance ->
            consumer.acceptScreenAppearance(appearance)
        }
    }

    fun onNewTopmostFragment(fragment: Fragment?) {
        // A fragment without an appearance only detaches the old source, and liveData keeps its
        // last value.
        if (fragment is HasScreenAppearance)
            updateSource(fragment.screenAppearance)
        else updateSource(null)
    }

    fun saveInstanceState(outState: Bundle) {
        val screenAppearance = liveData.value
        if (screenAppearance != null) {
            outState.putParcelable(STATE_KEY_SCREEN_APPEARANCE, screenAppearance)
        }
    }

    fun restoreInstanceState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val screenAppearance =
                savedInstanceState.getParcelable<ScreenAppearance>(STATE_KEY_SCREEN_APPEARANCE)
            if (screenAppearance != null) {
                // Observers receive this restored value once their lifecycle is active.
                liveData.value = screenAppearance
            }
        }
    }

    private fun updateSource(source: LiveData<ScreenAppearance>?) {
        // Removing first means only one fragment feeds liveData at a time.
        currentSource?.let(liveData::removeSource)
        source?.let { liveData.addSource(it) { policy: ScreenAppearance -> liveData.value = policy } }
        currentSource = source
    }

    companion object {
        private const val STATE_KEY_SCREEN_APPEARANCE = "screen_appearance"
    }
}
