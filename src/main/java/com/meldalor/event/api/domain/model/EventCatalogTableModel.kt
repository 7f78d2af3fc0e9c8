/*
 * Holds one catalog table as a two-dimensional grid of cells, with flags and a set of integer
 * quotes. It overrides equality so that tables are compared by the content of the grid rather than
 * by array identity.
 */
package com.meldalor.event.api.domain.model

import kotlin.collections.contentDeepEquals
import kotlin.collections.contentDeepHashCode

data class EventCatalogTableModel(
    val id: String,
    val sortByParam: Boolean,
    val hasBuyFactor: Boolean,
    val grid: Array<Array<EventCatalogTableCellModel>>,
    val isBroadcastTable: Boolean,
    val quotes: Set<Int>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as EventCatalogTableModel

        if (id != other.id) return false
        if (sortByParam != other.sortByParam) return false
        if (hasBuyFactor != other.hasBuyFactor) return false
        // Generated data-class equality compares arrays by reference, so the grid is checked with
        // contentDeepEquals instead. isBroadcastTable is never compared, so tables differing only
        // in that flag are equal.
        if (!grid.contentDeepEquals(other.grid)) return false
        if (quotes != other.quotes) return false

        return true
    }

    /**
     * Combines exactly the fields that equals checks, using multiplier 31, so equal tables always
     * hash equally. The grid uses contentDeepHashCode to stay consistent with contentDeepEquals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + sortByParam.hashCode()
        result = 31 * result + hasBuyFactor.hashCode()
        result = 31 * result + grid.contentDeepHashCode()
        result = 31 * result + quotes.hashCode()
        return result
    }
}
