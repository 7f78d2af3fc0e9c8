package com.meldalor.inappmessaging.api.domain.data

/**
 * The icon a default notification shows, as the server names it.
 */
enum class IconKind(private val jsonValue: String) {
    WARNING("warning"),
    INFO("info"),
    PROMO("promo"),
    SUCCESS("success");

    companion object {
        fun fromJsonValue(value: String) = values().firstOrNull { it.jsonValue == value }
    }
}
