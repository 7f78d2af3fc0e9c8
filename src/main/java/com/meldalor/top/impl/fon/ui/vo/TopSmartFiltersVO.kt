package com.meldalor.top.impl.fon.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.top.impl.fon.ui.data.ScrollMode

/** The smart filter strip of the compilations section and the filter it scrolls to, if any. */
data class TopSmartFiltersVO(
    val smartFilters: List<IViewObject>,
    val scrollToPosition: Int?,
    val scrollMode: ScrollMode?,
) : IViewObject
