package com.solrerix.worldcup.impl.fon.ui.widget

import com.meldalor.core.api.ui.vo.IViewObject

/** A row of filter chips (and their spacers). */
data class WorldCupOverviewFilterVO(
    val items: List<IViewObject>,
) : IViewObject
