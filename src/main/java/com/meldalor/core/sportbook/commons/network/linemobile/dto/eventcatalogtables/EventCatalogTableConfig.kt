package com.meldalor.core.sportbook.commons.network.linemobile.dto.eventcatalogtables

/**
 * How the event page lays out its markets for a line ([place] "live" or "line") and some sports
 * (or, [isSystemsWithoutConfig], every sport without a config of its own): tabs of tables.
 */
class EventCatalogTableConfig(
    val place: String,
    val sports: List<String>,
    val isSystemsWithoutConfig: Boolean,
    val tabs: List<EventCatalogTab>,
    val tableInTabGroups: List<EventCatalogTableGroup>,
    val tables: List<EventCatalogTable>,
    val specialTables: List<EventCatalogSpecialTable>
)
