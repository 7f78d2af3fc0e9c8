package com.meldalor.tickets.commons.network.ext

import com.google.gson.Gson
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** The request's serialized fields by name (a multipart call sends them as one JSON part). */
fun BaseRequestBody.toMap(): Map<String, Any> =
    Gson().toJsonTree(this).asJsonObject.entrySet().associate { (name, value) -> name to value }
