/*
 * Holds an event's line type together with its numeric discipline id.
 */
package com.meldalor.event.impl.ui.model

import com.meldalor.core.sportbook.api.event.LineType

data class EventCommonInfo(
    val lineType: LineType,
    val disciplineId: Int
)
