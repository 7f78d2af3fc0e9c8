package com.meldalor.top.impl.fon.ui.view

import com.meldalor.top.impl.fon.ui.data.TopSpecialSmartFilterButtonState
import com.meldalor.core.api.ui.vo.IViewObject

/** The top list's view object for the special smart filter's button row in the top list (written for [TopFragment]'s list). */
data class TopSpecialSmartFilterButtonVO(
    val data: TopSpecialSmartFilterButtonState
) : IViewObject
