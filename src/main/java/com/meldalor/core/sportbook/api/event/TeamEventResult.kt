package com.meldalor.core.sportbook.api.event

/** How a team's past match ended for it (a win or loss may come in extra time or on penalties). */
enum class TeamEventResult {
    WIN,
    WIN_IN_EXTRA_TIME,
    DRAW,
    LOSS_IN_EXTRA_TIME,
    LOSS
}
