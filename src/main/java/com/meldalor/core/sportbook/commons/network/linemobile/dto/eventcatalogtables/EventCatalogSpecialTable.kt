package com.meldalor.core.sportbook.commons.network.linemobile.dto.eventcatalogtables

/** A table whose columns are filled by quote parameters (one or two factors per column). */
class EventCatalogSpecialTable(
    val id: Long,
    val columns: List<Column>
) {
    class Column(
        val caption: String?,
        val kind: String?,
        val factor: String?,
        val factor2: String?,
        val doNotShowIfAlone: Boolean
    )
}
