package com.solrerix.worldcup.impl.fon.ui.widget

/** The overview's section selector: one item per section. */
data class WorldCupOverviewModeSelectVO(
    val items: List<WorldCupOverviewModeSelectItemVO>,
)
