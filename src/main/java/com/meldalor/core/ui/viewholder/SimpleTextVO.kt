package com.meldalor.core.ui.viewholder

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO

/** A line of plain text in a list. */
data class SimpleTextVO(
    val id: String,
    val text: IStringVO,
    val textColor: IColorVO,
) : IViewObject
