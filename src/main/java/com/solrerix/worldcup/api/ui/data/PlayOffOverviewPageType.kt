package com.solrerix.worldcup.api.ui.data

/** The overview's play-off pages: the current round and the one after it. */
enum class PlayOffOverviewPageType : PlayOffPageType {
    CURRENT_STAGE,
    NEXT_STAGE,
}
