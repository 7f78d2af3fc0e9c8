package com.solrerix.worldcup.api.domain.model

/** One match incident; [playerNumber] is matched against [WorldCupTeamPlayer.number] of the team [teamId]. */
data class WorldCupEventStatistics(
    val playerNumber: Int?,
    val teamId: Int?,
    val minute: String?,
    val type: Type?,
) {
    enum class Type(val jsonValue: Int) {
        YELLOW_CARD(1),
        RED_CARD(2),
        RED_CARD_AFTER_YELLOW_CARD(3),
        GOAL(4),
        OWN_GOAL(5),
        PENALTY_GOAL(6),
        MISSED_PENALTY(7),
        WENT_TO_BENCH(8),
        CAME_TO_REPLACE(9),
        CORNER_KICK(10),
        VIDEO_REPLAY(11);

        companion object {
            /** Unknown codes give null. */
            fun fromJsonValue(value: Int?): Type? = entries.firstOrNull { it.jsonValue == value }
        }
    }
}
