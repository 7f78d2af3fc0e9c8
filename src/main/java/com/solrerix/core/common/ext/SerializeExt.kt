package com.solrerix.core.common.ext

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

/** The object's fields as Gson writes them, as a map; nulls kept only with [serializeNulls]. */
fun Any.serializeToMap(serializeNulls: Boolean): Map<String, Any?> {
    val gson = GsonBuilder().apply { if (serializeNulls) serializeNulls() }.create()
    return gson.fromJson(gson.toJsonTree(this), object : TypeToken<LinkedHashMap<String, Any?>>() {}.type)
}
