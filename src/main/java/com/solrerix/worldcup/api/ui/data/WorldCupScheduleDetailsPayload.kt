package com.solrerix.worldcup.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The tournament's schedule in full, with the market chosen in the overview and the stage's title. */
@Parcelize
data class WorldCupScheduleDetailsPayload(
    val selectedMarketID: CompositeMarketID?,
    val subtitle: String?,
) : BaseScreenPayload(ScreenKind.WORLD_CUP_SCHEDULE_DETAILS)
