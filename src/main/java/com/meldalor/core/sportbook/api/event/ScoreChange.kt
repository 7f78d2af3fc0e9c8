package com.meldalor.core.sportbook.api.event

/** One team's score as it was ([prevScore]) and as it is now ([currScore]), with the special (game/point) scores. */
data class ScoreChange(
    val prevScore: String,
    val currScore: String,
    val previousSpecialScore: String?,
    val currentSpecialScore: String?
)
