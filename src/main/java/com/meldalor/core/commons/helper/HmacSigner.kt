package com.meldalor.core.commons.helper

import com.google.gson.GsonBuilder
import com.meldalor.core.network.api.network.tag.RequestTagsInterceptor

/** Signs a request body the way signed requests are: HMAC-SHA256 of its JSON, added as `sign`. */
object HmacSigner {

    private val gson = GsonBuilder().serializeNulls().create()

    fun sign(body: MutableMap<String, Any?>, key: CharArray) {
        body["sign"] = RequestTagsInterceptor.sign(gson.toJson(body), key)
    }
}
