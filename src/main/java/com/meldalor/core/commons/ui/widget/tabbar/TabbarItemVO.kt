package com.meldalor.core.commons.ui.widget.tabbar

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * One tab: its id, icon and title, and whether its marker (a dot over the icon) shows.
 */
data class TabbarItemVO(
    val id: String,
    val icon: IImageVO,
    val text: IStringVO,
    val isMarkerVisible: Boolean = false,
)
