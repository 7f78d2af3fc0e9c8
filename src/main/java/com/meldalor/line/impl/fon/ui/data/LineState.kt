package com.meldalor.line.impl.fon.ui.data

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.uikit.widgets.buttons.MarketVO
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * What the line screen shows: the discipline chips, the rows (tournaments, events, messages), the
 * market picker and the table's column headers, where to scroll, and the toolbar's scroll flags.
 */
data class LineState(
    val disciplines: List<IViewObject>,
    val items: List<IViewObject>,
    val markets: List<MarketVO>? = null,
    val headers: List<IStringVO>? = null,
    val scrollToDisciplinePosition: Int? = null,
    val selectedDiscipline: Int? = null,
    val scrollToItemPosition: Int? = null,
    val selectedTournament: Int? = null,
    val toolbarScrollFlags: Int = 0
) {
    companion object {
        /** Nothing to show yet. */
        val default = LineState(emptyList(), emptyList())
    }
}
