/*
 * Builds Paper caches that share one clock: the subject names the book, and the key names the
 * entry inside it.
 */
package com.meldalor.core.commons.data.cash

import com.meldalor.core.api.data.cashe.ICache
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.clock.api.IClock

class PaperCacheFactory(private val clock: IClock) : ICacheFactory {
    override fun <T> getCache(subject: String, key: String, version: Int?): ICache<T> =
        PaperCache(subject, key, clock, version)
}
