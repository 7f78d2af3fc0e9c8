package com.solrerix.core.common.ext

import com.google.gson.Gson
import java.lang.reflect.Type
import timber.log.Timber

/** Makes a `when` used as a statement exhaustive: the compiler checks every branch. */
val <T> T.ensureExhaustive: T
    get() = this

fun <T> T.ensureExhaustive(): T = this

/** True when the text contains at least one of [values]. */
fun String.containsAny(vararg values: String): Boolean = values.any { contains(it) }

/** Parses [json] as [type]; null text or a parse failure gives [default]. */
fun <T> Gson.fromJsonOrDefault(json: String?, type: Type, default: T): T =
    fromJsonOrNull<T>(json, type) ?: default

/** Parses [json] as [type]; null text or a parse failure gives null. */
fun <T> Gson.fromJsonOrNull(json: String?, type: Type): T? {
    if (json == null) return null
    return try {
        fromJson<T>(json, type)
    } catch (e: Exception) {
        Timber.e(e)
        null
    }
}

fun <T> Gson.fromJsonOrNull(json: String?, classOfT: Class<T>): T? = fromJsonOrNull<T>(json, classOfT as Type)
