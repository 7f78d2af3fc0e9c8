/*
 * Immutable view state for a discipline header, with equality over all fields from the data class.
 */
package com.meldalor.top.impl.fon.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.uikit.widgets.buttons.MarketVO
import com.meldalor.top.impl.fon.ui.data.TopDisciplineHeaderButtonsMode

/**
 * Holds the id, name, a title-visibility flag, market buttons and the buttons mode.
 */
data class TopDisciplineHeaderVO(
    val id: Int,
    val name: String,
    val shouldShowTitle: Boolean,
    val markets: List<MarketVO>,
    val topDisciplineHeaderButtonsMode: TopDisciplineHeaderButtonsMode
) : IViewObject
