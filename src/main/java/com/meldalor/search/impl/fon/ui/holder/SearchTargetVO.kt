package com.meldalor.search.impl.fon.ui.holder

import com.meldalor.core.api.ui.vo.IViewObject

/** A results tab (events or tournaments). */
data class SearchTargetVO(
    val target: SearchTarget,
    val isSelected: Boolean
) : IViewObject {

    enum class SearchTarget {
        Events,
        Tournaments
    }
}
