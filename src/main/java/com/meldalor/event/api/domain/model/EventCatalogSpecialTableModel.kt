/*
 * A special table: its id, its ordered column array and quote ids.
 */
package com.meldalor.event.api.domain.model

class EventCatalogSpecialTableModel(
    val id: Long,
    val columns: Array<EventCatalogSpecialTableColumnModel>,
    val quotes: Set<Int>,
)
