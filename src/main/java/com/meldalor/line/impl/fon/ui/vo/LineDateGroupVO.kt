package com.meldalor.line.impl.fon.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** The date heading over the line's events that start that day. */
data class LineDateGroupVO(
    val id: String,
    val timestamp: IStringVO,
    val shouldBeScrolledTo: Boolean? = null,
) : IViewObject
