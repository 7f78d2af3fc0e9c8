package com.meldalor.core.sportbook.api.event

/**
 * Who provides an event's statistics, as the line server names the provider.
 */
enum class StatisticsType(val jsonValue: String) {
    NONE("none"),
    BET_RADAR("betRadar"),
    MELDALOR("meldalor"),
    LIGA_PRO("ligaPro");

    companion object {
        /**
         * Null for a missing or unknown provider name.
         */
        fun byJsonValue(jsonValue: String?): StatisticsType? = values().firstOrNull { it.jsonValue == jsonValue }
    }
}
