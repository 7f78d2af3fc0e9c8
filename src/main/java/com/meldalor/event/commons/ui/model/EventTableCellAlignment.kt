/*
 * Closed set of header alignments: two singletons, Left and Center.
 */
package com.meldalor.event.commons.ui.model

sealed class EventTableCellAlignment {
    object Left : EventTableCellAlignment()
    object Center : EventTableCellAlignment()
}
