package com.solrerix.worldcup.api.ui.data

/** The overview's play-off pages: the current round and the one after it. */
enum class PlayOffOverviewPageType(override val position: Int) : PlayOffPageType {
    CURRENT_STAGE(0),
    NEXT_STAGE(1),
}
