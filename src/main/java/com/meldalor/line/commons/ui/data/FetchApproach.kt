package com.meldalor.line.commons.ui.data

/**
 * How the line screen asks for its data: RESTART starts over after a line type change (no
 * selections, only the loader), FULL is the first load from the payload, PARTIAL reloads with the
 * current selections, UPDATE_CURRENT_DISCIPLINE shows the loader in place of the current
 * discipline's items, NONE only asks again (timer ticks, a newly chosen tournament).
 */
enum class FetchApproach {
    RESTART,
    FULL,
    PARTIAL,
    UPDATE_CURRENT_DISCIPLINE,
    NONE
}
