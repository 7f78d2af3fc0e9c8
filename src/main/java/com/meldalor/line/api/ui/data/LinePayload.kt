package com.meldalor.line.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/**
 * Opens the sports line ([lineType]) at a discipline and tournament, or with a smart filter;
 * [isTopDisciplinesOnly] narrows the disciplines to those of the top.
 */
@Parcelize
class LinePayload(
    val lineType: LineType,
    val disciplineId: Int? = null,
    val tournamentId: Int? = null,
    val smartFilterId: Int? = null,
    val isTopDisciplinesOnly: Boolean = false,
    val disciplineFromTop: Boolean = false,
) : BaseScreenPayload(ScreenKind.SPORTS)
