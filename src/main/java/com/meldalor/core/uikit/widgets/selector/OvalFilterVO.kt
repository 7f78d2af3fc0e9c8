package com.meldalor.core.uikit.widgets.selector

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * One oval filter chip: its name, an optional round icon, whether it is selected, and the
 * [filterType] handed back to the click listener.
 */
data class OvalFilterVO(
    val id: String,
    val name: IStringVO,
    val icon: IImageVO? = null,
    val isSelected: Boolean = false,
    val filterType: Any,
) : IViewObject
