/*
 * Whether a catalog cell shows a value or plain text.
 */
package com.meldalor.event.api.domain.model

enum class EventCatalogTableCellType {
    VALUE,
    TEXT,
}
