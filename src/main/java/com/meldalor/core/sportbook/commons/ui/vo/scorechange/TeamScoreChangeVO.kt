/*
 * Holds one team's previous and current scores and derives its change flags from the integer
 * scores only.
 */
package com.meldalor.core.sportbook.commons.ui.vo.scorechange

import kotlin.math.abs

data class TeamScoreChangeVO(
    val previousScore: Int = 0,
    val currentScore: Int = 0,
    val previousSpecialScore: String?,
    val currentSpecialScore: String?,
    val hasChanged: Boolean = (abs(currentScore - previousScore) != 0),
    val hasIncreased: Boolean = (hasChanged && currentScore > previousScore)
)
