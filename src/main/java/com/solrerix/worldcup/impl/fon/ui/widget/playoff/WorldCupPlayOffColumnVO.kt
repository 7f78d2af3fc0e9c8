package com.solrerix.worldcup.impl.fon.ui.widget.playoff

import com.meldalor.core.api.ui.vo.IViewObject

/** One round of the play-off details: its match groups and spacers, top to bottom. */
data class WorldCupPlayOffColumnVO(
    val id: String,
    val items: List<IViewObject>,
) : IViewObject
