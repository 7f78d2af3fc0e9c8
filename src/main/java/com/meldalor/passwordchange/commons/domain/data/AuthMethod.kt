package com.meldalor.passwordchange.commons.domain.data

import com.google.gson.annotations.SerializedName

/** How the password change's confirmation code is sent; [jsonValue] is its name in the API. */
enum class AuthMethod(val jsonValue: String) {
    @SerializedName("phone")
    PHONE("phone"),

    @SerializedName("email")
    EMAIL("email");

    companion object {
        fun fromJsonValue(value: String?): AuthMethod? = values().firstOrNull { it.jsonValue == value }
    }
}
