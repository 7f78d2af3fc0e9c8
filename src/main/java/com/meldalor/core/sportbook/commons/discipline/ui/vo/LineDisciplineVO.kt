/*
 * Immutable view object that carries a discipline's ID together with its title, title color, icon
 * and icon tint for display.
 */
package com.meldalor.core.sportbook.commons.discipline.ui.vo

import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject

data class LineDisciplineVO(
    val disciplineID: Int,
    val title: IStringVO,
    val titleColor: IColorVO,
    val icon: IImageVO,
    val iconTint: IColorVO
) : IViewObject
