package com.solrerix.worldcup.impl.fon.ui.widget

import com.meldalor.core.api.ui.vo.IViewObject

/** The news row: the news items with the vertical dividers between them. */
data class WorldCupNewsVO(
    val items: List<IViewObject>,
    val id: String = "WorldCupNewsVO",
) : IViewObject
