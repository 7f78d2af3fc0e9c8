/*
 * Delegates both directions to the injected Gson, so its settings decide field names and null
 * handling.
 */
package com.meldalor.core.commons.converter

import com.google.gson.Gson

/**
 * JSON conversion through Gson.
 */
class JSONConverter(private val gson: Gson) : IJSONConverter {

    override fun serialize(obj: Any): String = gson.toJson(obj)

    override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
}
