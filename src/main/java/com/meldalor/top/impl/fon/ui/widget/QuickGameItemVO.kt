/*
 * Data for one quick game tile: its title, an optional icon resource, its background color, and
 * the game type the widget passes to its click listener.
 */
package com.meldalor.top.impl.fon.ui.widget

import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.quickgames.api.domain.usecase.models.TopQuickGamesType

data class QuickGameItemVO(
    val id: String,
    val title: IStringVO,
    val iconResId: Int?,
    val colorVo: IColorVO,
    val type: TopQuickGamesType
) : IViewObject
