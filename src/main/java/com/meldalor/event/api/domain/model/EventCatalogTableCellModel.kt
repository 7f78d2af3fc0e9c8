/*
 * A catalog table cell: caption, factor id, style set, type, missable flag.
 */
package com.meldalor.event.api.domain.model

data class EventCatalogTableCellModel(
    val caption: String?,
    val factorId: Int?,
    val style: Set<EventCatalogTableCellStyle>,
    val type: EventCatalogTableCellType,
    val isMissable: Boolean,
)
