/*
 * Gathers the mapping pieces that both line layouts reuse, so the classic and table mappers build
 * events, discipline chips, expansion flags and problem messages the same way.
 */
package com.meldalor.line.impl.fon.ui.internal

import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.event.EventScore
import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.core.sportbook.api.event.EventType
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.Section
import com.meldalor.core.sportbook.api.event.TeamNames
import com.meldalor.core.sportbook.api.event.Tournament
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.sportbook.commons.discipline.ui.vo.LineDisciplineVO
import com.meldalor.core.sportbook.commons.ui.vo.penalty.EventPenaltyVO
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.EventScoreChangeVO
import com.meldalor.line.commons.ui.filter.LineFilterType
import com.meldalor.line.impl.fon.ui.data.TournamentInfo
import com.meldalor.line.impl.fon.ui.vo.LineCollapseButtonVO
import com.solrerix.ui.core.common.vo.IStringVO

/** What the classic and table mappers of the line share: events' parts, disciplines, messages. */
interface ISportViewModelCommonMapper {
    fun mapEventPrefetchInfo(event: Event, language: String): EventPrefetchInfo

    /**
     * Gives the message shown when a filter leaves no events; the classic mapper derives both
     * translation flags from the discipline's available translations.
     */
    fun createProblemStateVO(
        hasNoTranslations: Boolean,
        hasAudioTranslations: Boolean,
        filterType: LineFilterType?,
        appVariant: AppVariant,
        lineType: LineType
    ): IViewObject

    /**
     * The selected ID may be null when no discipline is chosen; the classic mapper calls this
     * before it looks for the selected section.
     */
    fun mapSections(
        selectedDisciplineID: Int?,
        sections: List<Section.DisciplineSection>,
        appVariant: AppVariant
    ): List<LineDisciplineVO>

    fun mapTeamNames(eventType: EventType): TeamNames

    /**
     * May return null; the classic mapper passes this same result on to mapEventScoreChange.
     */
    fun mapScore(event: Event): List<EventScore>?

    fun mapEventPenalty(event: Event): EventPenaltyVO?

    fun mapEventScoreChange(event: Event, scores: List<EventScore>?): EventScoreChangeVO?

    fun mapEventTime(eventTime: EventTime, isLiveEvent: Boolean): EventTimeState

    fun mapExtraEventComment(event: Event): IStringVO

    fun isTournamentExpanded(tournament: Tournament, selectedTournamentsInfo: Map<Int, TournamentInfo>): Boolean

    /**
     * The expansion map is the one for the event's tournament, empty when it has none, and
     * isQuotesEmpty is true when the event has no quotes by market.
     */
    fun isEventExpanded(event: Event, expandedEvents: Map<Int, Boolean>, isQuotesEmpty: Boolean): Boolean

    fun createCollapseButton(eventID: Int, tournamentID: Int, isEventExpanded: Boolean): LineCollapseButtonVO
}
