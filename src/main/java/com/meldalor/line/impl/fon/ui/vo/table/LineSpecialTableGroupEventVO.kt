package com.meldalor.line.impl.fon.ui.vo.table

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** The title over a group of special-table rows. */
data class LineSpecialTableGroupEventVO(
    val id: String,
    val title: IStringVO
) : IViewObject
