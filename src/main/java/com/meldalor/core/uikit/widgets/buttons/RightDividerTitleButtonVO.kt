/*
 * Holds the id, title, two subtitles (the second optional) and style resource that
 * RightDividerTitleButtonWidget.setViewObject applies.
 */
package com.meldalor.core.uikit.widgets.buttons

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject

data class RightDividerTitleButtonVO(
    val id: String,
    val title: IStringVO,
    val subtitle1: IStringVO,
    val subtitle2: IStringVO?,
    val styleResId: Int
) : IViewObject
