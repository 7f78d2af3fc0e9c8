package com.meldalor.line.impl.fon.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** A sub-event row under an opened event of the classic line; a tap opens the sub-event. */
data class LineClassicSubEventVO(
    val id: String,
    val eventID: Int,
    val subEventID: Int,
    val name: IStringVO,
    val isClickable: Boolean
) : IViewObject
