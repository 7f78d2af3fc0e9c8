package com.solrerix.worldcup.api.domain.model

/** The overview's sections, one selector item each. */
enum class WorldCupOverviewType {
    SCHEDULE,
    GROUPS_STAGE,
    PLAY_OFF,
}
