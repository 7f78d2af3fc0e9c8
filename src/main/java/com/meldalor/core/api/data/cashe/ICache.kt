package com.meldalor.core.api.data.cashe

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * One stored value with a time to live. Reading completes empty when nothing valid is stored.
 */
interface ICache<T> {
    fun write(data: T, ttlMillis: Long): Single<T>

    fun read(): Maybe<T>

    fun delete(): Completable
}
