package com.solrerix.worldcup.api.ui.data

/** The play-off pages, one per knockout round. */
enum class PlayOffDetailsPageType : PlayOffPageType {
    FINAL_1_8,
    FINAL_1_4,
    SEMIFINAL,
    FINAL,
}
