package com.meldalor.core.sportbook.api.event

/** The team serving in a live score (the line's `serve` value: 1 or 2). */
enum class ServingTeam(val value: Int) {
    TEAM_1(1),
    TEAM_2(2);

    companion object {
        fun fromValue(value: Int?): ServingTeam? = values().firstOrNull { it.value == value }
    }
}
