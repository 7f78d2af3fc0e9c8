/*
 * Immutable view state for a top section, with equality over all fields from the data class.
 */
package com.meldalor.top.impl.fon.ui.vo

import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.top.impl.fon.ui.data.TopSection

/**
 * Pairs the TopSection data with its display title, title color, icon and icon tint.
 */
data class TopSectionVO(
    val id: Int,
    val data: TopSection,
    val title: IStringVO,
    val titleColor: IColorVO,
    val icon: IImageVO,
    val iconTint: IColorVO
) : IViewObject
