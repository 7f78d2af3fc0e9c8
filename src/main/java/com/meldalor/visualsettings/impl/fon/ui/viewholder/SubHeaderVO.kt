package com.meldalor.visualsettings.impl.fon.ui.viewholder

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** A section's title in the visual settings. */
data class SubHeaderVO(
    val id: String,
    val title: IStringVO,
) : IViewObject
