package com.meldalor.line.impl.fon.ui.vo.table

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.line.impl.fon.ui.vo.LineTournamentVO
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * A tournament's header in the line table: the tournament row and, over its events' quote columns,
 * the column titles of the chosen market; [isStickyHeader] keeps it on top while its events scroll.
 */
data class LineTableComplexTournamentHeaderVO(
    val id: String,
    val tournament: LineTournamentVO,
    val headers: List<IStringVO>,
    val isStickyHeader: Boolean
) : IViewObject
