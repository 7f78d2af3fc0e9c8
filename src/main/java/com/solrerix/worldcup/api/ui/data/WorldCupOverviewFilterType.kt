package com.solrerix.worldcup.api.ui.data

import com.meldalor.core.sportbook.api.event.CompositeMarketID

/** What a filter chip of the overview selects, per section. */
sealed class WorldCupOverviewFilterType {

    /** The market shown in the schedule; null shows the default market. */
    data class Schedule(val markets: CompositeMarketID?) : WorldCupOverviewFilterType()

    data class GroupStage(val groupCodes: List<Int>) : WorldCupOverviewFilterType()

    data class PlayOff(val page: PlayOffPageType) : WorldCupOverviewFilterType()
}
