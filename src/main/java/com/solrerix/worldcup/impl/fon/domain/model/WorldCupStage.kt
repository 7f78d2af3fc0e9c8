package com.solrerix.worldcup.impl.fon.domain.model

import com.solrerix.worldcup.api.domain.model.WorldCupStageKind

/** A stage of the tournament content and its title. */
data class WorldCupStage(
    val stageKind: WorldCupStageKind?,
    val name: String?,
)
