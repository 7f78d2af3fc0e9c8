package com.meldalor.core.session.api.domain.data.authprocess

/** Second-factor method; [jsonValue] is its name in the session/login API. */
enum class AuthMethod(val jsonValue: String?) {
    PHONE("phone"),
    EMAIL("email");

    companion object {
        fun fromJsonValue(value: String?): AuthMethod? = values().firstOrNull { it.jsonValue == value }
    }
}
