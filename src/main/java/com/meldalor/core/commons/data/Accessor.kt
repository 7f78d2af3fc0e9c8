package com.meldalor.core.commons.data

/**
 * Reads and writes one stored value as a whole.
 */
interface Accessor<T> {
    fun get(): T

    fun set(data: T)

    fun update(block: (T) -> T)
}
