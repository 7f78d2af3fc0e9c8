package com.solrerix.worldcup.impl.fon.ui.widget

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject

/** The title row above the outcomes and events table. */
data class WorldCupOutcomesAndEventsPreHeaderVO(
    val id: String,
    val title: IStringVO,
) : IViewObject
