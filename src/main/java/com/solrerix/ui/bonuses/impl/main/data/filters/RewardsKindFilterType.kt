package com.solrerix.ui.bonuses.impl.main.data.filters

/** The kind of rewards the list shows: all, sport only or casino only. */
enum class RewardsKindFilterType {
    ALL,
    SPORT,
    CASINO,
}
