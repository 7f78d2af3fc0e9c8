package com.meldalor.process.core

import io.reactivex.Completable
import io.reactivex.Maybe

/** Extras kept per process id (values a process's screens share). */
interface IProcessBundle {
    fun <T : Any> getExtra(processId: String?, key: String, type: Class<T>): Maybe<T>

    fun <T> addExtra(processId: String?, key: String, value: T & Any): Completable

    fun <T : Any> removeExtra(processId: String?, key: String, type: Class<T>): Maybe<T>

    fun removeBundle(processId: String?)
}
