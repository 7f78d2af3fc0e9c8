package com.meldalor.core.commons.ui.widget.toolbarselect

import com.solrerix.ui.core.common.vo.IStringVO

/**
 * One item of a [ToolbarSelectWidget]: its id (given back on click) and its title.
 */
data class ToolbarSelectItemVO(
    val id: String,
    val title: IStringVO
)
