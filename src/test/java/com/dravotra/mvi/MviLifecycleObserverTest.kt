/*
 * Tests MviLifecycleObserver, which mirrors a screen's Android Lifecycle onto the
 * fallbackLifecycle field of a LifecycleViewModel. Each test drives the screen's registry by hand,
 * then reads the fallback's MVIKotlin state back from the binder.
 */
package com.dravotra.mvi

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.arkivanov.mvikotlin.core.lifecycle.Lifecycle as MviLifecycle
import com.arkivanov.mvikotlin.core.lifecycle.LifecycleRegistry as MviLifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvovik.mobile.paymentsdk.internal.LifecycleViewModel

/**
 * A screen's Android lifecycle drives its binder's fallback MVIKotlin lifecycle; the binder
 * outlives the screen, so each new screen instance gets a fresh fallback lifecycle.
 */
@RunWith(RobolectricTestRunner::class)
class MviLifecycleObserverTest {

    /**
     * A bare LifecycleOwner. Setting its registry's currentState passes through the states in
     * between, so the observer receives every event on the way.
     */
    private class Screen : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    /**
     * One binder shared by both screens in the first test, the way a binder that outlives its
     * screens would be.
     */
    private val binder = object : LifecycleViewModel<Unit>() {}

    @Test
    fun fallbackLifecycleFollowsTheScreenAndIsDroppedWithIt() {
        val first = Screen()
        MviLifecycleObserver(binder, first)

        first.registry.currentState = Lifecycle.State.RESUMED
        val firstFallback = binder.fallbackLifecycle!!
        assertEquals(MviLifecycle.State.RESUMED, firstFallback.state)

        first.registry.currentState = Lifecycle.State.CREATED
        assertEquals(MviLifecycle.State.CREATED, firstFallback.state)

        first.registry.currentState = Lifecycle.State.DESTROYED
        assertEquals(MviLifecycle.State.DESTROYED, firstFallback.state)
        // After the screen is destroyed, the binder no longer holds the fallback, so the next
        // screen cannot pick up a destroyed lifecycle.
        assertNull(binder.fallbackLifecycle)

        val second = Screen()
        MviLifecycleObserver(binder, second)
        second.registry.currentState = Lifecycle.State.STARTED
        assertNotSame(firstFallback, binder.fallbackLifecycle)
        assertEquals(MviLifecycle.State.STARTED, binder.fallbackLifecycle!!.state)
    }

    @Test
    fun aFallbackLifecycleTheBinderAlreadyHoldsIsKeptAndNotCreatedTwice() {
        // This fallback already exists and is in CREATED before any observer is attached. The
        // observer must adopt it and move it on to STARTED rather than create a new one.
        val held = MviLifecycleRegistry().apply { onCreate() }
        binder.fallbackLifecycle = held
        val screen = Screen()
        MviLifecycleObserver(binder, screen)

        screen.registry.currentState = Lifecycle.State.STARTED

        assertSame(held, binder.fallbackLifecycle)
        assertEquals(MviLifecycle.State.STARTED, held.state)
    }
}
