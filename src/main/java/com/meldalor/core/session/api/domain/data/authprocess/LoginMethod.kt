package com.meldalor.core.session.api.domain.data.authprocess

/** What the login ident is; [jsonValue] is its name in the session/login API. */
enum class LoginMethod(val jsonValue: String) {
    ACCOUNT("account"),
    PHONE("phone"),
    EMAIL("email");

    companion object {
        fun fromJsonValue(value: String?): LoginMethod? = values().firstOrNull { it.jsonValue == value }
    }
}
