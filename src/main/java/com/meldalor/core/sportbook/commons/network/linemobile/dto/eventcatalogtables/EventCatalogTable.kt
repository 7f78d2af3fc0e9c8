package com.meldalor.core.sportbook.commons.network.linemobile.dto.eventcatalogtables

/** A grid of cells (captions and factor ids) that lays out the quotes of a market. */
class EventCatalogTable(
    val id: Long,
    val isSortByParam: Boolean,
    val hasBuyFactor: Boolean,
    val isBroadcastTable: Boolean,
    val rows: List<Row>
) {
    class Row(val cells: List<Cell>)

    class Cell(
        val caption: String?,
        val factor: String?,
        val kind: String?,
        val styles: String?
    )
}
