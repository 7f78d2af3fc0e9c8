package com.meldalor.operations.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** The button under a history list that opens the client's history on the old site. */
data class BysonHistoryButtonVO(
    val id: String = "BysonHistoryButtonVO",
    val title: IStringVO,
) : IViewObject
