package com.solrerix.worldcup.impl.fon.ui.data

/** The world cup screen's tables. */
enum class TableType {
    MATCHES,
    OUTCOMES,
    SPECIAL_BETS,
}
