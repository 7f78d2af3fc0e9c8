package com.meldalor.event.api.domain.model

/** One catalog config: its tabs, the table groups, and the plain and special tables by id. */
class EventCatalogConfigModel(
    val tabs: List<EventCatalogTabModel>,
    val tableGroups: Map<Long, EventCatalogGroupModel>,
    val tables: Map<Long, EventCatalogTableModel>,
    val specialTables: Map<Long, EventCatalogSpecialTableModel>,
)
