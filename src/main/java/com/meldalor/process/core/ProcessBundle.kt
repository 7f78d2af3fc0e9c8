/*
 * Keeps a per-process map of keyed extras in memory, loaded once from the keeper as JSON when the
 * object is built and written back whole as JSON after every change. Reads and writes run as Rx
 * sources on the io scheduler, while removeBundle runs on the caller's thread. Every mutation
 * locks the shared map, so a write never serializes it mid-change.
 */
package com.meldalor.process.core

import com.meldalor.process.commons.domain.handle.IProcessBundleKeeper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class ProcessBundle(
    private val processBundleKeeper: IProcessBundleKeeper
) : IProcessBundle {

    private val gson: Gson = GsonBuilder().create()
    /**
     * Must stay below gson, since property initializers run in order and readBundlesFromKeeper
     * uses gson.
     */
    private val bundleByProcessId = readBundlesFromKeeper()

    override fun <T : Any> getExtra(processId: String?, key: String, type: Class<T>): Maybe<T> {
        return Maybe
            .create<T> {
                // After a reload Gson yields numbers as Double and nested objects as maps, so
                // asking for another class throws ClassCastException and the Maybe completes
                // empty.
                bundleByProcessId[processId]?.run {
                    try {
                        this[key]?.also { value -> it.onSuccess(type.cast(value)) }
                    } catch (ignore: ClassCastException) {
                        // continue with "it.onComplete"
                    }
                }
                // Once onSuccess has fired the emitter ignores this, so it only ends the
                // missing-bundle, absent-key and wrong-type cases.
                it.onComplete()
            }
            .subscribeOn(Schedulers.io())
    }

    override fun <T> addExtra(processId: String?, key: String, value: T & Any): Completable {
        return Completable
            .fromAction {
                synchronized(bundleByProcessId) {
                    // a bundle without a process id is not stored
                    val bundle = bundleByProcessId[processId] ?: HashMap<String, Any>().also { newBundle ->
                        if (processId != null) {
                            bundleByProcessId[processId] = newBundle
                        }
                    }
                    // For a null process id the value lands in a throwaway map, yet the keeper is
                    // still rewritten.
                    bundle[key] = value
                    writeBundlesToKeeper(bundleByProcessId)
                }
            }
            .subscribeOn(Schedulers.io())
    }

    override fun <T : Any> removeExtra(processId: String?, key: String, type: Class<T>): Maybe<T> {
        return Maybe
            .create<T> {
                synchronized(bundleByProcessId) {
                    bundleByProcessId[processId]?.run {
                        try {
                            // The cast runs before the removal, so a wrong type leaves the entry
                            // in place; an absent key still rewrites the keeper and completes
                            // empty.
                            val result = this[key]?.let { value -> type.cast(value) }
                            bundleByProcessId[processId]?.remove(key)
                            writeBundlesToKeeper(bundleByProcessId)
                            result?.also { removed -> it.onSuccess(removed) }
                        } catch (ignore: ClassCastException) {
                            // continue with "it.onComplete"
                        }
                    }
                }
                it.onComplete()
            }
            .subscribeOn(Schedulers.io())
    }

    override fun removeBundle(processId: String?) {
        // Null or empty ids return before locking, so nothing is written.
        if (processId.isNullOrEmpty()) {
            return
        }
        synchronized(bundleByProcessId) {
            bundleByProcessId.remove(processId)
            writeBundlesToKeeper(bundleByProcessId)
        }
    }

    private fun readBundlesFromKeeper(): MutableMap<String, MutableMap<String, Any>> {
        val bundlesJson = processBundleKeeper.readBundlesJson()
        val bundleType = object : TypeToken<MutableMap<String, MutableMap<String, Any>>>() {}.type
        // fromJson returns null for null or empty input, so a keeper with nothing saved starts
        // from an empty map.
        return gson.fromJson<MutableMap<String, MutableMap<String, Any>>>(bundlesJson, bundleType) ?: HashMap()
    }

    private fun writeBundlesToKeeper(bundles: Map<String, Map<String, Any>>) {
        val bundlesJson = gson.toJson(bundles)
        processBundleKeeper.writeBundlesJson(bundlesJson)
    }

}
