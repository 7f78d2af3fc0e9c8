package com.solrerix.worldcup.impl.fon.ui.widget.playoff

import com.solrerix.worldcup.api.ui.data.PlayOffPageType
import com.meldalor.core.api.ui.vo.IViewObject

/** The overview's play-off: the current and the next round's pages and the one selected. */
data class WorldCupPlayOffVO(
    val currentStage: WorldCupPlayOffPage,
    val nextStage: WorldCupPlayOffPage,
    val selectedPageType: PlayOffPageType,
) : IViewObject
