package com.solrerix.worldcup.api.domain.model

/** Tournament stage; [value] is the stage code the tournament content carries. */
enum class WorldCupStageKind(val value: Int) {
    GROUP_STAGE(1),
    FINAL_1_8(2),
    FINAL_1_4(3),
    SEMIFINAL(4),
    THIRD_PLACE_MATCH(5),
    FINAL(6),
}
