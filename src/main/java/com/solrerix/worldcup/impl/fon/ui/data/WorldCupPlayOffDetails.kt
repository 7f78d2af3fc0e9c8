package com.solrerix.worldcup.impl.fon.ui.data

import com.meldalor.core.api.ui.vo.IViewObject

/** The play-off details' rows; [screenData] is null when the table failed. */
data class WorldCupPlayOffDetails(
    val screenData: PlayOffPageScrollRequest? = null,
    val items: List<IViewObject>,
)
