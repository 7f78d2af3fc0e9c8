package com.meldalor.core.sportbook.commons.network.linemobile.dto.eventcatalogtables

/** A tab of the event page and the tables shown in it. */
class EventCatalogTab(
    val id: Long,
    val title: String,
    val sortOrder: Int,
    val isFavoritesEnabled: Boolean,
    val params: List<EventCatalogParam>,
    val tablesInTab: List<EventCatalogTableInTab>
)
