package com.meldalor.core.sportbook.commons.network.linemobile.dto.eventcatalogtables

/** A table placed in a tab: its title, the grid ([gridId]) or special grid it shows, and its settings. */
class EventCatalogTableInTab(
    val id: Long,
    val title: String,
    val sortOrder: Int,
    val gridId: Long?,
    val specialGridId: Long?,
    val eventKind: Int?,
    val groupIndex: Long?,
    val group: Long?,
    val description: String?,
    val params: List<EventCatalogParam>
)
