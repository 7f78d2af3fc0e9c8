package com.meldalor.event.commons.ui.model

/** A catalog table on one page (tab) of the event page. */
data class EventCatalogTableCompoundID(
    val widgetPageID: String,
    val tableId: String
)
