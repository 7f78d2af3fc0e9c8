// Stand-in for MVIKotlin 2.x (com.arkivanov.mvikotlin:mvikotlin), not served by Maven Central:
// LifecycleRegistry. A new subscriber is brought up to the current state, as in MVIKotlin.
package com.arkivanov.mvikotlin.core.lifecycle

class LifecycleRegistry : Lifecycle, Lifecycle.Callbacks {
    private var callbacks: List<Lifecycle.Callbacks> = emptyList()
    private var current = Lifecycle.State.INITIALIZED

    override fun getState(): Lifecycle.State = current

    override fun subscribe(callbacks: Lifecycle.Callbacks) {
        check(callbacks !in this.callbacks) { "Already subscribed" }
        this.callbacks = this.callbacks + callbacks
        if (current >= Lifecycle.State.CREATED) callbacks.onCreate()
        if (current >= Lifecycle.State.STARTED) callbacks.onStart()
        if (current >= Lifecycle.State.RESUMED) callbacks.onResume()
    }

    override fun unsubscribe(callbacks: Lifecycle.Callbacks) {
        this.callbacks = this.callbacks - callbacks
    }

    override fun onCreate() {
        move(Lifecycle.State.INITIALIZED, Lifecycle.State.CREATED) { it.onCreate() }
    }

    override fun onStart() {
        move(Lifecycle.State.CREATED, Lifecycle.State.STARTED) { it.onStart() }
    }

    override fun onResume() {
        move(Lifecycle.State.STARTED, Lifecycle.State.RESUMED) { it.onResume() }
    }

    override fun onPause() {
        move(Lifecycle.State.RESUMED, Lifecycle.State.STARTED) { it.onPause() }
    }

    override fun onStop() {
        move(Lifecycle.State.STARTED, Lifecycle.State.CREATED) { it.onStop() }
    }

    override fun onDestroy() {
        move(Lifecycle.State.CREATED, Lifecycle.State.DESTROYED) { it.onDestroy() }
        callbacks = emptyList()
    }

    private inline fun move(from: Lifecycle.State, to: Lifecycle.State, event: (Lifecycle.Callbacks) -> Unit) {
        check(current == from) { "Expected state $from but was $current" }
        current = to
        val list = if (to < from) callbacks.asReversed() else callbacks
        list.forEach(event)
    }
}
