package com.solrerix.ui.bonuses.impl.main.data.filters

/** The rewards the list shows by status: the active ones or the archive. */
enum class RewardsStatusFilterType {
    ACTIVE,
    ARCHIVE,
}
