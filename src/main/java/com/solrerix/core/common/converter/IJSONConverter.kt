package com.solrerix.core.common.converter

/**
 * Turns objects into JSON text and back.
 */
interface IJSONConverter {
    fun serialize(obj: Any): String

    fun <T> deserialize(clazz: Class<T>, json: String): T
}
