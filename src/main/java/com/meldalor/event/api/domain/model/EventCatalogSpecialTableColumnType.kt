/*
 * The two kinds a special-table column can be: value or param.
 */
package com.meldalor.event.api.domain.model

enum class EventCatalogSpecialTableColumnType {
    VALUE,
    PARAM,
}
