package com.meldalor.core.impl.fon.web.ui.viewmodel

import com.google.gson.annotations.SerializedName

/**
 * A message between a web page and the app, in both directions: its type ("GET_AUTH",
 * "SET_AUTH", ...) and its data.
 */
data class MeldalorWebToApplicationMessage(
    @SerializedName("type") val messageId: String? = null,
    @SerializedName("data") val data: Any? = null,
) {
    val type: String?
        get() = messageId
}
