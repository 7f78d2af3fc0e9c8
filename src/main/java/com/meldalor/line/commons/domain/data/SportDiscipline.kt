package com.meldalor.line.commons.domain.data

import com.meldalor.core.sportbook.api.event.TranslationType

/** A discipline (sport kind) of the line, with the time to its nearest event in milliseconds. */
data class SportDiscipline(
    val disciplineID: Int,
    val disciplineName: String,
    val translations: List<TranslationType>?,
    val time: Long,
    val sortOrder: String?,
    val rootEventsCount: Int,
)
