package com.solrerix.core.common.ext

/** Makes a `when` used as a statement exhaustive: the compiler checks every branch. */
val <T> T.ensureExhaustive: T
    get() = this

fun <T> T.ensureExhaustive(): T = this

/** True when the text contains at least one of [values]. */
fun String.containsAny(vararg values: String): Boolean = values.any { contains(it) }

/** Whether any of [values] is in the collection. */
fun <T> Collection<T>.containsAny(vararg values: T): Boolean = values.any { it in this }
