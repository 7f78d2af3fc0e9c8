/*
 * One special-table column: optional title, up to two factor ids, type.
 */
package com.meldalor.event.api.domain.model

class EventCatalogSpecialTableColumnModel(
    val title: String?,
    val factorId: Int?,
    val factor2Id: Int?,
    val doNotShowIfAlone: Boolean,
    val type: EventCatalogSpecialTableColumnType,
)
