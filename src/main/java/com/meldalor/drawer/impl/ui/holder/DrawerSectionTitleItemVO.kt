package com.meldalor.drawer.impl.ui.holder

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** A section heading of the side menu. */
data class DrawerSectionTitleItemVO(val title: IStringVO) : IViewObject
