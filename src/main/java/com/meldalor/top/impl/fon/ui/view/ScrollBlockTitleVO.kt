package com.meldalor.top.impl.fon.ui.view

import com.meldalor.top.impl.fon.ui.data.TopSection
import com.meldalor.core.api.ui.vo.IViewObject

/** The top list's view object for a scroll block's title row in the top list; data is the section it heads (written for [TopFragment]'s list). */
data class ScrollBlockTitleVO(
    val data: TopSection
) : IViewObject
