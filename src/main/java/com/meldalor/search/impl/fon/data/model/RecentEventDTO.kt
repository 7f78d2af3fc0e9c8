/*
 * Holds an event id with its line type and a sort order value.
 */
package com.meldalor.search.impl.fon.data.model

import com.meldalor.core.sportbook.api.event.LineType

data class RecentEventDTO(
    val eventId: Int,
    val lineType: LineType,
    val sortOrder: Long
)
