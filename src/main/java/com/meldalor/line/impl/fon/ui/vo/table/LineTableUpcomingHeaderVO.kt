package com.meldalor.line.impl.fon.ui.vo.table

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * The heading of the line table's upcoming events: its title and the chosen market's column
 * titles; [isStickyHeader] keeps it on top while its events scroll.
 */
data class LineTableUpcomingHeaderVO(
    val id: String,
    val title: IStringVO,
    val headers: List<IStringVO>,
    val isStickyHeader: Boolean
) : IViewObject
