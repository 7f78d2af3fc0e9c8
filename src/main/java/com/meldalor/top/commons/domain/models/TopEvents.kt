package com.meldalor.top.commons.domain.models

import com.meldalor.core.sportbook.api.event.Discipline

/** The top events of the live and the line load, as the super top block and the disciplines below it. */
data class TopEvents(
    val superTop: List<Discipline>,
    val disciplines: List<Discipline>
)
