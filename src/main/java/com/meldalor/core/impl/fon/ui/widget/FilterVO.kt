package com.meldalor.core.impl.fon.ui.widget

import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.meldalor.core.api.ui.vo.IViewObject

/** A filter chip: its text, whether it is selected and the value it stands for. */
data class FilterVO(
    override val id: String,
    val text: IStringVO,
    val isSelected: Boolean,
    val type: FilterType<*>,
) : IViewObjectV2, IViewObject
