package com.solrerix.core.common.converter

import javax.inject.Inject
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * JSON of the @Serializable classes, by their serial names. Keys the class does not know are
 * skipped, and a null given for a property with a default keeps the default.
 */
class JSONConverter @Inject constructor() : IJSONConverter {

    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        explicitNulls = false
    }

    override fun serialize(obj: Any): String {
        val serializer = serializer(obj.javaClass)
        return json.encodeToString(serializer, obj)
    }

    override fun <T> deserialize(clazz: Class<T>, json: String): T {
        @Suppress("UNCHECKED_CAST")
        val serializer = serializer(clazz) as KSerializer<T>
        return this.json.decodeFromString(serializer, json)
    }
}
