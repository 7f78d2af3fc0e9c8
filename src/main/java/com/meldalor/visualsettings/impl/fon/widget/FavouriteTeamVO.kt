package com.meldalor.visualsettings.impl.fon.widget

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO

/** A favourite team under the favourite teams' row: its name and its country's flag, if any. */
data class FavouriteTeamVO(
    val id: Int,
    val name: IStringVO,
    val flag: IImageVO?,
) : IViewObject
