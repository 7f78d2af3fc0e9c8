/*
 * Wraps a cached value with its write time, lifetime and version; it is valid only if the versions
 * match and the lifetime is non-positive or unexpired.
 */
package com.meldalor.core.commons.data.cash

import com.meldalor.core.clock.api.IClock

internal class CacheItem<T>(
    val data: T,
    private val creationTimestampMillis: Long,
    private val ttlMillis: Long = 0,
    private val version: Int? = null
) {
    fun isValid(clock: IClock, cacheVersion: Int?) =
        version == cacheVersion &&
                (ttlMillis <= 0 ||
                (creationTimestampMillis + ttlMillis) >= clock.currentTimeMillis)
}
