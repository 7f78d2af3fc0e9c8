/*
 * Turns the loaded sport table and the user's selections into the line screen's classic state;
 * SportViewModelClassicMapper implements it.
 */
package com.meldalor.line.impl.fon.ui.internal

import com.meldalor.line.commons.domain.data.SportTable
import com.meldalor.line.commons.ui.filter.ILineFilter
import com.meldalor.line.impl.fon.ui.data.LineState
import com.meldalor.line.impl.fon.ui.data.TournamentInfo
import com.meldalor.core.sportbook.api.event.LineType
import com.solrerix.core.common.data.Optional
import com.solrerix.ui.footer.api.FooterState

/** The line screen's state in the classic view from the loaded line and the user's choices. */
interface ISportViewModelClassicMapper {
    /**
     * The outer key of expandedEvents is the tournament ID, as the classic implementation looks it
     * up; the inner map goes on to the common mapper.
     */
    fun mapLineState(
        table: SportTable,
        lineType: LineType,
        filter: ILineFilter,
        selectedTournamentsInfo: Map<Int, TournamentInfo>,
        selectedDisciplineID: Optional<Int>,
        expandedEvents: Map<Int, Map<Int, Boolean>>,
        isFirstFetch: Boolean,
        shouldScrollToSelectedDiscipline: Boolean,
        initialDisciplineID: Int?,
        initialTournamentID: Int?,
        footerState: FooterState
    ): LineState
}
