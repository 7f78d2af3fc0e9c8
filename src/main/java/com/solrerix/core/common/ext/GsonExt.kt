package com.solrerix.core.common.ext

import com.google.gson.Gson
import java.lang.reflect.Type
import timber.log.Timber

/** The parsed value, or null for null/blank JSON and for JSON that does not parse. */
fun <T> Gson.fromJsonOrNull(json: String?, type: Type): T? =
    if (json.isNullOrBlank()) null
    else try {
        fromJson<T>(json, type)
    } catch (e: Exception) {
        Timber.e(e)
        null
    }

fun <T> Gson.fromJsonOrNull(json: String?, clazz: Class<T>): T? = fromJsonOrNull<T>(json, clazz as Type)

/** The parsed value, or [default] when there is none (see [fromJsonOrNull]). */
fun <T> Gson.fromJsonOrDefault(json: String?, type: Type, default: T): T = fromJsonOrNull<T>(json, type) ?: default

fun <T> Gson.fromJsonOrDefault(json: String?, clazz: Class<T>, default: T): T = fromJsonOrNull(json, clazz) ?: default

/**
 * The object's fields as Gson would write them, as a mutable map (nested objects as maps, numbers
 * as doubles); null fields only when [serializeNulls].
 */
fun Any.serializeToMap(serializeNulls: Boolean = false): MutableMap<String, Any?> {
    val gson = if (serializeNulls) com.google.gson.GsonBuilder().serializeNulls().create() else Gson()
    val type = object : com.google.gson.reflect.TypeToken<MutableMap<String, Any?>>() {}.type
    return gson.fromJson<MutableMap<String, Any?>>(gson.toJson(this), type) ?: mutableMapOf()
}
