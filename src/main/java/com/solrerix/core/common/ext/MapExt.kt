package com.solrerix.core.common.ext

/** Adds [value] to the collection kept under [key], creating that collection first with [valueCreator]. */
fun <K, V, C : MutableCollection<V>> MutableMap<K, C>.putOrCreate(key: K, value: V, valueCreator: () -> C) {
    getOrPut(key, valueCreator).add(value)
}

/** Adds [value] to the list kept under [key], starting a new list for a key not seen yet. */
fun <K, V> MutableMap<K, MutableList<V>>.putOrCreate(key: K, value: V) {
    putOrCreate(key, value) { mutableListOf() }
}

/** The entries whose value is not null, in the map's order. */
@Suppress("UNCHECKED_CAST")
fun <K, V : Any> Map<K, V?>.filterNotNullValues(): Map<K, V> = filterValues { it != null } as Map<K, V>
