package com.meldalor.drawer.impl.ui.holder

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO

/** The identification status row: the status in its colour and the button that goes on with it. */
data class DrawerIdentStatusVO(
    val id: String,
    val status: IStringVO?,
    val statusColor: IColorVO?,
    val buttonText: IStringVO?,
) : IViewObject
