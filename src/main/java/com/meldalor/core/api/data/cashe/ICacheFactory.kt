/*
 * Gives typed caches by subject and key, with an optional version.
 */
package com.meldalor.core.api.data.cashe

interface ICacheFactory {
    fun <T> getCache(subject: String, key: String, version: Int? = null): ICache<T>
}
