package com.meldalor.event.commons.ui.model

import com.meldalor.core.api.ui.vo.IViewObject

/**
 * What a catalog table creator drew for one table: its view objects, and whether it drew the
 * table's custom widget instead of the grid.
 */
data class EventCatalogTableCreatorResponse(
    val views: List<IViewObject>,
    val isCustomWidgetMode: Boolean = false
) {
    companion object {
        /** Nothing to draw for the table. */
        fun empty(): EventCatalogTableCreatorResponse = EventCatalogTableCreatorResponse(emptyList())
    }
}
