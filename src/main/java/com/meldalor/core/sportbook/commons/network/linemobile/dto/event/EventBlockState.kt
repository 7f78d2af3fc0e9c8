package com.meldalor.core.sportbook.commons.network.linemobile.dto.event

/** How an event is blocked: wholly, partly (only the listed factors), or not (unknown state). */
enum class EventBlockState {
    BLOCKED,
    PARTIAL,
    UNBLOCKED;

    companion object {
        fun byValue(value: String?): EventBlockState =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNBLOCKED
    }
}
