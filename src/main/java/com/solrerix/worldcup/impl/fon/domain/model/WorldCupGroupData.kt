package com.solrerix.worldcup.impl.fon.domain.model

/** A group of the group stage: its code, caption and teams. */
data class WorldCupGroupData(
    val groupCode: Int,
    val caption: String,
    val teamIds: List<Int>,
)
