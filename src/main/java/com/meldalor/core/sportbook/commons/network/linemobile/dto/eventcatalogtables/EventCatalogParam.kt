package com.meldalor.core.sportbook.commons.network.linemobile.dto.eventcatalogtables

/** A key/value setting of a catalog tab or table ("widget", "main", "is-anchor", ...). */
class EventCatalogParam(
    val key: String,
    val value: String?
)
