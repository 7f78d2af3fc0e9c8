package com.solrerix.bets.impl.ui.data

/** The bet statuses the history's status chips filter by. */
enum class BetStatusFilterType {
    ALL,
    BET_UNCALCULATED,
    BET_WON,
    BET_LOST,
    BET_RETURNED,
    BET_SOLD,
    BET_ANNULED,
}
