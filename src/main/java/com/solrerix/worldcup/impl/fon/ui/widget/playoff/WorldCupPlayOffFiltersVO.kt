package com.solrerix.worldcup.impl.fon.ui.widget.playoff

import com.meldalor.core.api.ui.vo.IViewObject

/** The play-off details' round chips. */
data class WorldCupPlayOffFiltersVO(
    val id: String,
    val items: List<IViewObject>,
) : IViewObject
