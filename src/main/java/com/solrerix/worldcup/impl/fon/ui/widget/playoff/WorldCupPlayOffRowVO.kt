package com.solrerix.worldcup.impl.fon.ui.widget.playoff

import com.meldalor.core.api.ui.vo.IViewObject

/** The play-off details' rounds side by side. */
data class WorldCupPlayOffRowVO(
    val id: String,
    val items: List<IViewObject>,
) : IViewObject
