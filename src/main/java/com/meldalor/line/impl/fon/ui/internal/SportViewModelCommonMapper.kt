/*
 * Turns sportbook domain data (events, scores, timers, penalties, discipline sections,
 * tournaments) into view objects and flags for the line screen. The class keeps no mutable state:
 * each method reads only its arguments plus the injected feature settings, date formats and clock,
 * so calls can come in any order. The one link between methods is mapScore's list, which callers
 * can pass to mapEventScoreChange, whose first entry it reads. mapEventTime samples the clock on
 * every call, so its live timer reflects the moment of mapping.
 */
package com.meldalor.line.impl.fon.ui.internal

import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.event.EventScore
import com.meldalor.core.sportbook.api.event.EventScores
import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.core.sportbook.api.event.EventType
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.Section
import com.meldalor.core.sportbook.api.event.TeamNames
import com.meldalor.core.sportbook.api.event.Tournament
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.core.sportbook.commons.discipline.DisciplineUtils
import com.meldalor.core.sportbook.commons.discipline.ui.vo.LineDisciplineVO
import com.meldalor.core.sportbook.commons.ui.mapper.PenaltyMapper
import com.meldalor.core.sportbook.commons.ui.vo.penalty.EventPenaltyVO
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.EventScoreChangeVO
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.TeamScoreChangeVO
import com.meldalor.line.commons.ui.filter.LineFilterType
import com.meldalor.line.impl.fon.R
import com.meldalor.line.impl.fon.ui.data.LineProblemStateAction
import com.meldalor.line.impl.fon.ui.data.TournamentInfo
import com.meldalor.line.impl.fon.ui.vo.LineCollapseButtonVO
import javax.inject.Inject

/**
 * Stateless apart from the injected collaborators; appFeatures drives the penalty round count,
 * dateFormatFactory formats upcoming start times, and clock stamps live timers.
 */
internal class SportViewModelCommonMapper @Inject constructor(
    private val appFeatures: IAppFeatures,
    private val dateFormatFactory: IDateFormatFactory,
    private val clock: IClock
) : ISportViewModelCommonMapper {

    companion object {
        const val SUB_EVENTS_COUNT_WITH_COLLAPSE_BUTTON = 3
    }

    /**
     * Builds prefetch data for an event, preferring the root event ID over the event's own ID so
     * sub-events resolve to their parent.
     */
    override fun mapEventPrefetchInfo(event: Event, lang: String): EventPrefetchInfo {
        return EventPrefetchInfo(
            eventId = event.rootEventID ?: event.eventID,
            disciplineId = event.metaInfo.disciplineID,
            eventName = event.eventType.eventName,
            team1 = event.eventType.let {
                // A single-team event has no separate team names, so its event name fills both
                // team slots; a full-team event with a missing name gets an empty string rather
                // than null.
                when (it) {
                    is EventType.SingleTeamEvent -> it.eventName
                    is EventType.FullTeamEvent -> it.team1Name.orEmpty()
                }
            },
            team2 = event.eventType.let {
                when (it) {
                    is EventType.SingleTeamEvent -> it.eventName
                    is EventType.FullTeamEvent -> it.team2Name.orEmpty()
                }
            },
            score1 = event.eventScores?.takeIf { !it.isScoreNotRequired }?.mainTimeScore?.team1Score?.currScore?.toIntOrNull(),
            score2 = event.eventScores?.takeIf { !it.isScoreNotRequired }?.mainTimeScore?.team2Score?.currScore?.toIntOrNull(),
            serving = event.eventType.let { if (it is EventType.FullTeamEvent) it.servingTeam?.value else null },
            tournamentName = event.metaInfo.tournamentName.orEmpty(),
            tournamentId = event.metaInfo.tournamentID,
            translationInfo = event.translationInfo,
            isFinished = event.eventTime is EventTime.Finished,
            lineType = event.lineType,
            hasCyberSportStatistics = event.hasCyberSportStatistics
        )
    }

    /**
     * Chooses the empty-list message by priority: the app-variant live case wins first, then the
     * no-translations case, then a per-filter message.
     */
    override fun createProblemStateVO(
        hasNoTranslations: Boolean,
        hasAudioTranslations: Boolean,
        filterType: LineFilterType?,
        appVariant: AppVariant,
        lineType: LineType
    ): IViewObject {
        return when {
            // Checked before hasNoTranslations, so for this variant a live line always shows this
            // message with no button, whatever the filter.
            lineType == LineType.LIVE && appVariant == AppVariant.PARIBET_RU -> {
                ProblemStateVO(
                    title = IStringVO.Resource(R.string.line_no_translations_pari_title),
                    description = IStringVO.Resource(R.string.line_no_translations_pari_description),
                    isButtonVisible = false,
                    buttonText = null,
                    action = LineProblemStateAction.GO_TOP
                )
            }
            // A null filterType passes both inequality tests, so with hasNoTranslations true a
            // null filter lands here instead of reaching the throwing null branch below.
            hasNoTranslations && filterType != LineFilterType.PERIOD && filterType != LineFilterType.STATISTICS -> {
                ProblemStateVO(
                    title = IStringVO.Resource(R.string.line_no_translations_title),
                    description = IStringVO.Resource(R.string.line_no_translations_description),
                    isButtonVisible = true,
                    buttonText = IStringVO.Resource(R.string.general_populars),
                    action = LineProblemStateAction.GO_TOP,
                    id = "no_translations_problem"
                )
            }
            else -> when (filterType) {
                // Period filter gets no button and no action, unlike the other filters, which each
                // offer a switch to another filter.
                LineFilterType.PERIOD -> {
                    ProblemStateVO(
                        title = IStringVO.Resource(R.string.line_empty_filter_title),
                        description = IStringVO.Resource(R.string.line_empty_period_filter_description),
                        id = "empty_period_filter_problem"
                    )
                }

                // When audio translations exist, the button offers the audio filter; otherwise it
                // offers the video filter.
                LineFilterType.MATCH_CENTER -> {
                    if (hasAudioTranslations) {
                        ProblemStateVO(
                            title = IStringVO.Resource(R.string.line_empty_filter_title),
                            description = IStringVO.Resource(R.string.line_empty_video_filter_has_audio_description),
                            isButtonVisible = true,
                            buttonText = IStringVO.Resource(R.string.line_empty_filter_action_audio),
                            action = LineProblemStateAction.APPLY_AUDIO_FILTER,
                            id = "empty_mc_filter_has_audio_problem"
                        )
                    } else {
                        ProblemStateVO(
                            title = IStringVO.Resource(R.string.line_empty_filter_title),
                            description = IStringVO.Resource(R.string.line_empty_match_center_filter_description),
                            isButtonVisible = true,
                            buttonText = IStringVO.Resource(R.string.line_empty_filter_action_video),
                            action = LineProblemStateAction.APPLY_VIDEO_FILTER,
                            id = "empty_mc_filter_problem"
                        )
                    }
                }

                // The empty audio filter always points to the video filter, with no dependence on
                // hasAudioTranslations.
                LineFilterType.AUDIO -> {
                    ProblemStateVO(
                        title = IStringVO.Resource(R.string.line_empty_filter_title),
                        description = IStringVO.Resource(R.string.line_empty_audio_filter_description),
                        isButtonVisible = true,
                        buttonText = IStringVO.Resource(R.string.line_empty_filter_action_video),
                        action = LineProblemStateAction.APPLY_VIDEO_FILTER,
                        id = "empty_audio_filter_problem"
                    )
                }

                // Same choice as MATCH_CENTER, but without audio the fallback leads to the
                // match-center filter instead of the video filter.
                LineFilterType.VIDEO -> {
                    if (hasAudioTranslations) {
                        ProblemStateVO(
                            title = IStringVO.Resource(R.string.line_empty_filter_title),
                            description = IStringVO.Resource(R.string.line_empty_video_filter_has_audio_description),
                            isButtonVisible = true,
                            buttonText = IStringVO.Resource(R.string.line_empty_filter_action_audio),
                            action = LineProblemStateAction.APPLY_AUDIO_FILTER,
                            id = "empty_video_filter_has_audio_problem"
                        )
                    } else {
                        ProblemStateVO(
                            title = IStringVO.Resource(R.string.line_empty_filter_title),
                            description = IStringVO.Resource(R.string.line_empty_video_filter_description),
                            isButtonVisible = true,
                            buttonText = IStringVO.Resource(R.string.line_empty_filter_action_match_center),
                            action = LineProblemStateAction.APPLY_MC_FILTER,
                            id = "empty_video_filter_problem"
                        )
                    }
                }

                // Reuses the VIDEO texts, action and ids exactly, so both filters produce equal
                // view objects for the same audio flag.
                LineFilterType.STATISTICS -> {
                    if (hasAudioTranslations) {
                        ProblemStateVO(
                            title = IStringVO.Resource(R.string.line_empty_filter_title),
                            description = IStringVO.Resource(R.string.line_empty_video_filter_has_audio_description),
                            isButtonVisible = true,
                            buttonText = IStringVO.Resource(R.string.line_empty_filter_action_audio),
                            action = LineProblemStateAction.APPLY_AUDIO_FILTER,
                            id = "empty_video_filter_has_audio_problem"
                        )
                    } else {
                        ProblemStateVO(
                            title = IStringVO.Resource(R.string.line_empty_filter_title),
                            description = IStringVO.Resource(R.string.line_empty_video_filter_description),
                            isButtonVisible = true,
                            buttonText = IStringVO.Resource(R.string.line_empty_filter_action_match_center),
                            action = LineProblemStateAction.APPLY_MC_FILTER,
                            id = "empty_video_filter_problem"
                        )
                    }
                }

                // Reached only when hasNoTranslations is false and no earlier branch matched, so a
                // null filter in that case ends in an exception.
                null -> throw NullPointerException("filterType is null")
            }
        }
    }

    /**
     * Builds the discipline navigation items in input order; sections whose discipline has no name
     * are dropped by mapNotNull.
     */
    override fun mapSections(
        selectedDisciplineID: Int?,
        sections: List<Section.DisciplineSection>,
        appVariant: AppVariant
    ): List<LineDisciplineVO> {
        return sections.mapNotNull { section ->
            val sectionEvent = section.discipline
            sectionEvent.disciplineName?.let {
                // A null selectedDisciplineID never equals a discipline ID, so no item is
                // highlighted.
                val isSelected = selectedDisciplineID == section.discipline.disciplineID
                LineDisciplineVO(
                    disciplineID = section.discipline.disciplineID,
                    title = it.asVO(),
                    titleColor = if (isSelected) {
                        IColorVO.Attribute(R.attr.color_sport_nav_text_active)
                    } else {
                        IColorVO.Attribute(R.attr.color_sport_nav_icon_noactive)
                    },
                    icon = DisciplineUtils.icon(
                        section.discipline.disciplineID,
                        52
                    ),
                    iconTint = if (isSelected) {
                        // Only for the checked app variant does the selected icon use a theme
                        // attribute; other variants tint it with the discipline's own nav color.
                        if (appVariant == AppVariant.PARIBET_RU) {
                            IColorVO.Attribute(R.attr.color_sport_nav_icon_active)
                        } else {
                            DisciplineUtils.navColor(section.discipline.disciplineID)
                        }
                    } else {
                        IColorVO.Attribute(R.attr.color_sport_nav_icon_noactive)
                    }
                )
            }
        }
    }

    /**
     * Full-team events keep both team names, which may be null; single-team events map to the
     * variant without a second team score.
     */
    override fun mapTeamNames(eventType: EventType): TeamNames {
        return when (eventType) {
            is EventType.FullTeamEvent -> TeamNames.MultipleName(
                name = eventType.eventName.asVO(),
                teamName1 = eventType.team1Name?.asVO(),
                teamName2 = eventType.team2Name?.asVO()
            )
            is EventType.SingleTeamEvent -> TeamNames.SingleNameWithoutTeam2Score(
                name = eventType.eventName.asVO()
            )
        }
    }

    /**
     * Returns the score rows to show, or null when the event is not live, its score is hidden, or,
     * for discipline 1, it has not started yet.
     */
    override fun mapScore(event: Event): List<EventScore>? {
        fun EventScores?.create(): List<EventScore> {
            // With an extra score present, the list holds only that extra score, so main time and
            // period rows are not shown.
            return if (this?.extraEventScore != null) {
                // Red cards from the main time and both extra scores are summed into the extra score
                val team1RedCardCount = (this?.mainTimeScore?.team1RedCardCount ?: 0) +
                    (this?.extraEventScore?.team1RedCardCount ?: 0) +
                    (this?.prevExtraEventScore?.team1RedCardCount ?: 0)
                // Example: main time 1, extra 0, previous extra 1 red card for team 2 gives a
                // team2RedCardCount of 2 on the returned copy.
                val team2RedCardCount = (this?.mainTimeScore?.team2RedCardCount ?: 0) +
                    (this?.extraEventScore?.team2RedCardCount ?: 0) +
                    (this?.prevExtraEventScore?.team2RedCardCount ?: 0)
                listOfNotNull(
                    this?.extraEventScore?.copy(
                        team1RedCardCount = team1RedCardCount,
                        team2RedCardCount = team2RedCardCount
                    )
                )
            } else {
                // Without an extra score the list is the main time score followed by the period
                // scores, except discipline 1, which gets the main time row only; a null
                // EventScores yields an empty list.
                listOfNotNull(this?.mainTimeScore) + if (event.metaInfo.disciplineID == 1) {
                    emptyList()
                } else {
                    this?.periodScores ?: emptyList()
                }
            }
        }

        // A missing EventScores counts as not hidden; create() still runs on it and returns an
        // empty list.
        val isScoreHidden = event.eventScores?.isScoreNotRequired ?: false
        // Discipline 1 shows scores only once the event is past NotStarted; every other discipline
        // allows them at any event time.
        val isDisciplineAndEventTimeSupportScore = if (event.metaInfo.disciplineID == 1) {
            event.eventTime !is EventTime.NotStarted
        } else {
            true
        }
        val isLiveAndScoreShown = !isScoreHidden && isDisciplineAndEventTimeSupportScore
        // create() is always evaluated, then discarded by takeIf when the conditions fail, so the
        // result is null rather than an empty list.
        return event.eventScores.create().takeIf { isLiveAndScoreShown && event.isLive() }
    }

    /**
     * Produces penalty view data only for live events whose scores carry a penalty state;
     * otherwise null.
     */
    override fun mapEventPenalty(event: Event): EventPenaltyVO? {
        return if (event.isLive()) {
            event.eventScores?.let {
                it.penaltyState?.let { penaltyState ->
                    val disciplineID = event.metaInfo.disciplineID
                    val penaltyRoundsN = when {
                        // Disciplines listed in the shootout settings get 5 penalty slots per
                        // team; any other discipline gets 0, which is also used as the visible
                        // count.
                        disciplineID in appFeatures.shootoutsSettings.sportIds -> {
                            5
                        }
                        else -> 0
                    }

                    EventPenaltyVO(
                        team1PenaltyVO = PenaltyMapper.run {
                            penaltyState.team1PenaltyState.toTeamPenaltyVO(
                            numberOfPenalties = penaltyRoundsN
                        ) },
                        team2PenaltyVO = PenaltyMapper.run {
                            penaltyState.team2PenaltyState.toTeamPenaltyVO(
                            numberOfPenalties = penaltyRoundsN
                        ) },
                        penaltiesCount = (penaltyState.penaltiesCount.orEmpty()).asVO(),
                        visiblePenaltiesCount = penaltyRoundsN
                    )
                }
            }
        } else null
    }

    /**
     * Builds score-change data for live discipline-1 events from the first entry of the given
     * list, as produced by mapScore; a null or empty list gives null.
     */
    override fun mapEventScoreChange(event: Event, scores: List<EventScore>?): EventScoreChangeVO? {
        val mainTimeScore = scores?.firstOrNull()
        return if (event.isLive() && mainTimeScore != null && event.metaInfo.disciplineID == 1) {
            EventScoreChangeVO(
                eventId = event.eventID,
                team1ScoreChangeVO = TeamScoreChangeVO(
                    previousScore = mainTimeScore.team1Score.prevScore.toIntOrNull() ?: 0,
                    currentScore = mainTimeScore.team1Score.currScore.toIntOrNull() ?: 0,
                    previousSpecialScore = mainTimeScore.team1Score.previousSpecialScore,
                    currentSpecialScore = mainTimeScore.team1Score.currentSpecialScore
                ),
                team2ScoreChangeVO = TeamScoreChangeVO(
                    previousScore = mainTimeScore.team2Score.prevScore.toIntOrNull() ?: 0,
                    currentScore = mainTimeScore.team2Score.currScore.toIntOrNull() ?: 0,
                    previousSpecialScore = mainTimeScore.team2Score.previousSpecialScore,
                    currentSpecialScore = mainTimeScore.team2Score.currentSpecialScore
                )
            )
        } else null
    }

    /**
     * Non-live events always map to Empty, whatever their EventTime.
     */
    override fun mapEventTime(eventTime: EventTime, isLiveEvent: Boolean): EventTimeState {
        return if (!isLiveEvent) {
            EventTimeState.Empty
        } else {
            when (eventTime) {
                is EventTime.Empty -> EventTimeState.Empty
                is EventTime.Upcoming -> {
                    val startTimestamp = eventTime.startTimeTimestampMillis
                    // An upcoming event without a start timestamp has nothing to format, so it
                    // shows no time at all.
                    if (startTimestamp != null) {
                        EventTimeState.Upcoming(
                            dateFormatFactory.dateTimeWithoutYearVerbal.formatToVO(
                                timestampMillis = startTimestamp
                            )
                        )
                    } else {
                        EventTimeState.Empty
                    }
                }
                is EventTime.NotStarted -> EventTimeState.NotStarted(
                    comment = eventTime.comment.asVO()
                )
                is EventTime.Finished -> {
                    EventTimeState.Finished(
                        IStringVO.Resource(R.string.event_finished)
                    )
                }
                is EventTime.Live.WithTimer -> {
                    // The live timer carries both the server timer timestamp and the clock's
                    // current time, so the gap between them can be taken into account when the
                    // timer is shown.
                    EventTimeState.Live(
                        timer = LiveTimer(
                            timerMillis = eventTime.timerMillis,
                            timerDirection = eventTime.timerDirection.value,
                            timestamp = eventTime.timerTimestampMillis,
                            currentTimestamp = clock.getCurrentTimeMillis()
                        ),
                        extraTime = eventTime.extraTime,
                        isTimeout = eventTime.timeout != null
                    )
                }
                is EventTime.Live.WithoutTimer -> EventTimeState.Empty
            }
        }
    }

    /**
     * Builds the line that accompanies an extra score: the main time result, followed by the
     * previous extra result when one exists.
     */
    override fun mapExtraEventComment(event: Event): IStringVO {
        return if (event.isLive() &&
            event.eventScores != null &&
            event.eventScores!!.extraEventScore != null) {
            val extraEventScore = event.eventScores!!
            val mainScore = extraEventScore.mainTimeScore
            val prevExtraEventScore = extraEventScore.prevExtraEventScore

            // A blank or null title uses the no-overtime format with just the two scores;
            // otherwise the title is passed as the first format argument.
            fun EventScore.formatTitle(): IStringVO {
                val team1Currscore = team1Score.currScore
                val team2CurrScore = team2Score.currScore
                return when (title.isNullOrBlank()) {
                    true -> IStringVO.Resource(
                        R.string.top_item_extra_event_comment_no_overtime_format,
                        team1Currscore,
                        team2CurrScore
                    )

                    else -> IStringVO.Resource(
                        R.string.top_item_extra_event_comment_format_2,
                        this.title,
                        team1Currscore,
                        team2CurrScore
                    )
                }
            }

            val mainTimeComment = mainScore?.formatTitle()
            val prevComment = prevExtraEventScore?.let { prevScore ->
                val team1Currscore = prevScore.team1Score.currScore
                val team2CurrScore = prevScore.team2Score.currScore
                // An untitled previous score is shown as plain text such as "2-1" rather than
                // through a string resource.
                if (prevScore.title.isNullOrBlank()) {
                    "$team1Currscore-$team2CurrScore".asVO()
                } else {
                    IStringVO.Resource(
                        R.string.top_item_extra_event_comment_format_2,
                        prevScore.title,
                        team1Currscore,
                        team2CurrScore
                    )
                }
            }

            when {
                // Without a main time score nothing is shown, even when a previous extra score
                // exists.
                mainTimeComment == null -> emptyStringVO()
                prevComment == null -> mainTimeComment
                else -> IStringVO.Callback { context ->
                    "${mainTimeComment.get(context)} ${prevComment.get(context)}"
                }
            }
        } else emptyStringVO()
    }

    /**
     * A tournament counts as expanded only when its entry exists and is both selected and
     * expanded; a missing entry or an unselected one gives false.
     */
    override fun isTournamentExpanded(
        tournament: Tournament,
        selectedTournamentsInfo: Map<Int, TournamentInfo>
    ): Boolean {
        return if (selectedTournamentsInfo[tournament.tournamentID]?.isSelected == true) {
            selectedTournamentsInfo[tournament.tournamentID]?.isExpanded == true
        } else false
    }

    override fun isEventExpanded(
        event: Event,
        expandedEvents: Map<Int, Boolean>,
        isQuotesEmpty: Boolean
    ): Boolean {
        // Events without sub-events are never expanded.
        return if (event.subEvents.isEmpty()) false else {
            when {
                // An explicit entry always wins, even when it is false, so a user-collapsed event
                // stays collapsed.
                expandedEvents.contains(event.eventID) -> {
                    expandedEvents[event.eventID] ?: false
                }
                // With no stored state and empty quotes on the main event, it expands when at
                // least one sub-event has quotes to show.
                isQuotesEmpty -> {
                    event.subEvents.any { it.quotesByMarketID.isNotEmpty() }
                }
                else -> false
            }
        }
    }

    /**
     * The id embeds the event ID, so each event's button has a distinct, stable id, e.g. event 42
     * gives "collapse_button_of_sub_events_42".
     */
    override fun createCollapseButton(
        eventID: Int,
        tournamentID: Int,
        isEventExpanded: Boolean
    ): LineCollapseButtonVO {
        return LineCollapseButtonVO(
            id = "collapse_button_of_sub_events_${eventID}",
            eventId = eventID,
            tournamentId = tournamentID,
            isExpanded = isEventExpanded
        )
    }

}
