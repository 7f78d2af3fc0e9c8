package com.meldalor.event.commons.ui.model

import com.meldalor.event.api.domain.db.CompositeFavoriteTableID

/**
 * The user's choices on the event page's tables: expanded tables, tables in custom widget mode,
 * favourite tables and the item chosen in each selector (by the selector's id).
 */
data class EventTablesExtraInfo(
    val expandableTables: Map<EventCatalogTableCompoundID, Boolean>,
    val tablesCustomWidgetMode: Map<EventCatalogTableCompoundID, Boolean>,
    val favoriteTables: Set<CompositeFavoriteTableID>,
    val selectableWidgetState: Map<String, String>
)
