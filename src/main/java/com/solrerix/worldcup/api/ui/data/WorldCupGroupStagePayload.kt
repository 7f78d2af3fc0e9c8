package com.solrerix.worldcup.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The tournament's groups in full, opened at [initialGroup]. */
@Parcelize
data class WorldCupGroupStagePayload(
    val initialGroup: Int = 0,
) : BaseScreenPayload(ScreenKind.WORLD_CUP_GROUP_STAGE)
