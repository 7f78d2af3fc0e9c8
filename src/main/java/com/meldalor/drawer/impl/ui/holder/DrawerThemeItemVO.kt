package com.meldalor.drawer.impl.ui.holder

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO

/** A colour theme to pick: its id, icon and name. */
data class DrawerThemeItemVO(
    val themeId: String,
    val icon: IImageVO,
    val text: IStringVO,
) : IViewObject
