package com.solrerix.core.common.ext

/** The first element; throws on an empty list. */
val <T> List<T>.head: T
    get() = first()

/** Every element but the first (empty for an empty list). */
val <T> List<T>.tail: List<T>
    get() = drop(1)
