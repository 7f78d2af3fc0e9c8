package com.meldalor.line.commons.domain.data

import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.Section

/** The line's sections, one per discipline, and the line (live or upcoming) they come from. */
data class SportTableData(
    val sections: List<Section.DisciplineSection>,
    val lineType: LineType
)
