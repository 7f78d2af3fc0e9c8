/*
 * The play-off: its current stage code and its rounds, each possibly absent.
 */
package com.solrerix.worldcup.api.domain.model

data class WorldCupPlayOff(
    val stageCode: WorldCupStageKind?,
    val standings: List<WorldCupPlayOffStanding>?,
)
