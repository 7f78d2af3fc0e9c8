package com.meldalor.visualsettings.impl.fon.ui.viewholder

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO

/** One choice shown as a picture with its title (a theme, a view mode), framed when [isSelected]. */
data class VisualPreviewVO(
    val id: String,
    val title: IStringVO,
    val image: IImageVO,
    val isSelected: Boolean,
)
