/*
 * Keeps a mutable string-keyed map in a wrapped map and lets callers watch single keys as reactive
 * streams. put, remove and clear first change the backing map, then push the new value or None to
 * the relay for that key. observe creates a relay for a key or reuses the existing one, and it
 * keeps a count of the subscribers sharing it. When a stream ends, the count goes down, and the
 * relay is dropped when the count reaches zero. The typed getters use as?, so a missing key or a
 * value of the wrong type gives null or the default.
 */
package com.meldalor.core.api.data

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

class RuntimeData(private val map: MutableMap<String, Any>) : MutableMap<String, Any> by map {

    /**
     * Holds one relay for a key together with the number of live subscriptions that share it.
     */
    private class KeyObserver(val relay: Relay<Optional<Any>>, val observersCounter: AtomicInteger)

    /**
     * The map is synchronized, and the read-then-write steps also lock on it, so an increment and
     * a decrement never interleave.
     */
    private val observers = Collections.synchronizedMap(HashMap<String, KeyObserver>())

    fun getString(key: String): String? {
        return get(key) as? String
    }

    fun getString(key: String, defaultValue: String): String {
        return getString(key) ?: defaultValue
    }

    fun getBoolean(key: String): Boolean? {
        return get(key) as? Boolean
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return getBoolean(key) ?: defaultValue
    }

    fun getInt(key: String): Int? {
        return get(key) as? Int
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return getInt(key) ?: defaultValue
    }

    inline fun <reified T> getObject(key: String): T? {
        return get(key) as? T
    }

    override fun put(key: String, value: Any): Any? {
        val result = map.put(key, value)
        // Emits only if the key is being observed at this moment, and only after the map already
        // holds the value, so a get from a subscriber sees it.
        observers[key]?.relay?.accept(value.toOptional())
        return result
    }

    override fun remove(key: String): Any? {
        val result = map.remove(key)
        // Observers receive None even when the key was not present.
        observers[key]?.relay?.accept(None)
        return result
    }

    override fun clear() {
        map.clear()
        // The relays are copied under the lock and then called outside it, so a subscriber
        // reacting to the emission cannot block other users of observers.
        for (observer in synchronized(observers) { observers.values.toList() }) {
            observer.relay.accept(None)
        }
    }

    fun observe(key: String): Observable<Optional<Any>> {
        // fromCallable delays the registration until subscription, so each subscription adds
        // exactly one to the count.
        return Observable.fromCallable { incObserver(key) }
                .flatMap { it.relay }
                .doFinally { decObserver(key) }
                .startWith(get(key).toOptional())
    }

    private fun incObserver(key: String): KeyObserver {
        synchronized(observers) {
            var observer = observers[key]
            if (observer == null) {
                observer = KeyObserver(PublishRelay.create<Optional<Any>>(), AtomicInteger(0))
                observers[key] = observer
            }
            observer.observersCounter.incrementAndGet()
            return observer
        }
    }

    private fun decObserver(key: String) {
        synchronized(observers) {
            val observer = observers[key]
            if (observer != null) {
                // Removing the entry at zero means the next observe starts with a fresh relay.
                if (observer.observersCounter.decrementAndGet() == 0) {
                    observers.remove(key)
                }
            }
        }
    }

    inline fun <reified T : Any> getObject(key: String, defaultValue: T): T {
        return get(key) as? T ?: defaultValue
    }

    companion object {
        const val KEY_IS_GOLD_BET_ON = "gold_bet_on"
    }

}
