package com.meldalor.restrictions.api.fon.domain.data

import com.solrerix.ui.core.common.vo.IStringVO

/**
 * Display settings for one restriction widget; title may be absent, content never. [color] is
 * the colour attribute of its accent; the flags say which parts show (the arrow leading on, the
 * button, the icon, the chevron) and whether its corners are rounded. [isDismissable] lets the
 * client close it.
 */
data class RestrictionWidgetInfo(
    val title: IStringVO?,
    val content: IStringVO,
    val color: Int,
    val isArrowVisible: Boolean,
    val isButtonVisible: Boolean,
    val isIconVisible: Boolean,
    val isChevronVisible: Boolean,
    val isRoundedCornersEnabled: Boolean,
    val isDismissable: Boolean = false,
)
