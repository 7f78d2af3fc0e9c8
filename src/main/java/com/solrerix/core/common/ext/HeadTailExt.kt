package com.solrerix.core.common.ext

/** The first element; throws on an empty list. */
val <T> List<T>.head: T
    get() = first()

/** Every element but the first (empty for an empty list). */
val <T> List<T>.tail: List<T>
    get() = drop(1)

/** Adds [value] to the collection kept under [key], creating it with [valueCreator] first when absent. */
fun <K, V, C : MutableCollection<V>> MutableMap<K, C>.putOrCreate(key: K, value: V, valueCreator: () -> C) {
    getOrPut(key, valueCreator).add(value)
}
