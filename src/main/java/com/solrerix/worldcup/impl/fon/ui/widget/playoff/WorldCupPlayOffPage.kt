package com.solrerix.worldcup.impl.fon.ui.widget.playoff

import com.solrerix.worldcup.api.ui.data.PlayOffPageType
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO
import com.meldalor.core.api.ui.vo.IViewObject

/** One play-off page of the overview: its rows and the chip that opens the full line (none without a stage name). */
data class WorldCupPlayOffPage(
    val items: List<IViewObject>,
    val selectedPage: PlayOffPageType,
    val watchFullLineItem: WorldCupOverviewFilterItemVO?,
)
