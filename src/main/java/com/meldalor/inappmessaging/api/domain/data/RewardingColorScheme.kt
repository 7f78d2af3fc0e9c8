package com.meldalor.inappmessaging.api.domain.data

/**
 * The colour scheme of a rewarding or modal message, as the server numbers it in `colorScheme`.
 */
enum class RewardingColorScheme(private val jsonValue: Int) {
    WHITE(1),
    BLACK(2),
    RED(3),
    UZ_WHITE(4),
    UZ_BLACK(5),
    UZ_YELLOW(6),
    PB_WHITE(7),
    PB_BLACK(8),
    PB_VIOLET(9);

    companion object {
        /** Null for a missing or unknown key. */
        fun fromJsonValue(value: Int?) = values().firstOrNull { it.jsonValue == value }
    }
}
