package com.meldalor.drawer.impl.ui.data

import com.meldalor.core.api.ui.vo.IViewObject

/** The row of section buttons (top, live, upcoming, games) on the main side menu, and whether it shows. */
data class NavigationButtonsState(
    val buttons: List<IViewObject>,
    val isVisible: Boolean,
)
