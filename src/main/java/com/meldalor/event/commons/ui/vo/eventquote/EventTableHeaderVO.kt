package com.meldalor.event.commons.ui.vo.eventquote

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.event.api.domain.db.CompositeFavoriteTableID
import com.meldalor.event.commons.ui.model.EventCatalogTableCompoundID
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * The header row above a quote table: its name, the favourite star ([favoriteId] when
 * [favoriteActionEnabled]), an info text, the combo mark, the table/widget toggle and the
 * expand/collapse arrow.
 */
data class EventTableHeaderVO(
    val id: EventCatalogTableCompoundID,
    val favoriteId: CompositeFavoriteTableID,
    val name: IStringVO,
    val description: IStringVO? = null,
    val favoriteActionEnabled: Boolean,
    val isSubscribed: Boolean,
    val hasComboFactors: Boolean,
    val tableTogglerVisibility: Boolean = false,
    val isCustomWidgetMode: Boolean = false,
    val isExpandable: Boolean,
    val isExpanded: Boolean
) : IViewObject
