package com.solrerix.bets.api.domain.data

/** Whether a bet was placed before the event (line) or during it (live). */
enum class BetHistoryMode(val jsonValue: String) {
    LINE("line"),
    LIVE("live"),
    UNKNOWN("");

    companion object {
        fun fromJsonValue(value: String?): BetHistoryMode = values().firstOrNull { it.jsonValue == value } ?: UNKNOWN
    }
}
