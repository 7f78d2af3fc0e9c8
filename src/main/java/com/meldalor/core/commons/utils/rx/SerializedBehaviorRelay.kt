package com.meldalor.core.commons.utils.rx

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observer

/**
 * A [BehaviorRelay] whose accept calls are serialized (safe from several threads), that still
 * tells its latest value.
 */
class SerializedBehaviorRelay<T : Any> private constructor(private val behavior: BehaviorRelay<T>) : Relay<T>() {

    private val serialized: Relay<T> = behavior.toSerialized()

    /** The latest value, or null before the first one. */
    val value: T?
        get() = behavior.value

    override fun accept(value: T) = serialized.accept(value)

    override fun hasObservers(): Boolean = serialized.hasObservers()

    override fun subscribeActual(observer: Observer<in T>) = serialized.subscribe(observer)

    companion object {
        fun <T : Any> create(): SerializedBehaviorRelay<T> = SerializedBehaviorRelay(BehaviorRelay.create())

        fun <T : Any> createDefault(defaultValue: T): SerializedBehaviorRelay<T> =
            SerializedBehaviorRelay(BehaviorRelay.createDefault(defaultValue))
    }
}
