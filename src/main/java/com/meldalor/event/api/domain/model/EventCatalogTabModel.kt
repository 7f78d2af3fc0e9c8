/*
 * One catalog tab: its ordered single tables or groups, plus favourite and anchor flags.
 */
package com.meldalor.event.api.domain.model

class EventCatalogTabModel(
    val id: Long,
    val title: String,
    val order: Int,
    val tables: List<EventCatalogAbstractTableInfoModel>,
    val isFavoritesEnabled: Boolean,
    val isAnchor: Boolean,
    val showAnchors: Boolean,
)
