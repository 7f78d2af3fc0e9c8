package com.solrerix.worldcup.api.ui.data

/** The play-off pages, one per knockout round, at their place in the details' row (after its leading space). */
enum class PlayOffDetailsPageType(override val position: Int) : PlayOffPageType {
    FINAL_1_8(1),
    FINAL_1_4(2),
    SEMIFINAL(3),
    FINAL(4),
}
