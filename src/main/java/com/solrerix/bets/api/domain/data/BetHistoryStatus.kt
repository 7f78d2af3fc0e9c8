package com.solrerix.bets.api.domain.data

/** The state of a bet in the bets history, as the history API names it (`betState`). */
enum class BetHistoryStatus(val jsonValue: String) {
    REGISTERED("registered"),
    WIN("win"),
    LOSE("lose"),
    RETURN("return"),
    SOLD("sold"),
    ANNULED("annuled");

    companion object {
        /** A state the app does not know yet is shown as still in game. */
        fun fromJsonValue(value: String?): BetHistoryStatus = values().firstOrNull { it.jsonValue == value } ?: REGISTERED
    }
}
