package com.meldalor.event.commons.ui.model

/** The cells of a quote table, row by row, and whether the table scrolls sideways. */
data class EventTableState(
    val rows: List<List<EventTableCell>>,
    val scrollEnabled: Boolean
)
