package com.meldalor.feature.inappmessaging.impl.network.dto

/**
 * Where an in-app message's button leads (its `buttonUrlTarget`): a link, or a loyalty action whose
 * landing the app opens itself. A missing or unknown value is a link.
 */
enum class InAppButtonTargetType(val jsonValue: String) {
    URL("url"),
    LOYALTY("loyalty");

    companion object {
        fun fromJsonValue(jsonValue: String?): InAppButtonTargetType =
            values().firstOrNull { it.jsonValue.equals(jsonValue, ignoreCase = true) } ?: URL
    }
}
