package com.solrerix.worldcup.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.solrerix.worldcup.api.domain.model.WorldCupOverviewType
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** An overview section of the tournament ([type]) on a page of its own. */
@Parcelize
data class WorldCupOverviewDetailsPayload(
    val type: WorldCupOverviewType,
) : BaseScreenPayload(ScreenKind.WORLD_CUP_OVERVIEW_DETAILS)
