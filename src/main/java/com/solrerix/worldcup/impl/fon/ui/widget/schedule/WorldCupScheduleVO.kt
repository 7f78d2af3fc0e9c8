package com.solrerix.worldcup.impl.fon.ui.widget.schedule

import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterVO
import com.meldalor.core.api.ui.vo.IViewObject

/** The schedule: its market chips, its date and event rows, and in the full list the stage's title. */
data class WorldCupScheduleVO(
    val headerFilter: WorldCupOverviewFilterVO,
    val items: List<IViewObject>,
    val stageName: String? = null,
) : IViewObject
