/*
 * Styles that carry no value are singletons, while Win and the interval bounds are data classes,
 * so two styles with equal values compare equal.
 */
package com.meldalor.event.api.domain.model

/** The styles a catalog cell may carry ("left", "win=…", "interval-min=…", ...). */
sealed class EventCatalogTableCellStyle {
    object LeftAlignment : EventCatalogTableCellStyle()
    object DontMissColumn : EventCatalogTableCellStyle()
    object CanMissColumn : EventCatalogTableCellStyle()
    data class Win(val value: String) : EventCatalogTableCellStyle()
    data class IntervalMin(val value: Int) : EventCatalogTableCellStyle()
    data class IntervalMax(val value: Int) : EventCatalogTableCellStyle()
}
