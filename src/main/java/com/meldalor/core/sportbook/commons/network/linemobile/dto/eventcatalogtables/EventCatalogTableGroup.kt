package com.meldalor.core.sportbook.commons.network.linemobile.dto.eventcatalogtables

/** A group of tables of one event kind (a period, a half) with its title. */
class EventCatalogTableGroup(
    val id: Long,
    val title: String,
    val eventKind: Int?,
    val isShowScore: Boolean
)
