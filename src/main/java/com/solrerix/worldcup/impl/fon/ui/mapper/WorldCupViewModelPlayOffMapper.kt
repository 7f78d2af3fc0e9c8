/*
 * Turns World Cup play-off standings into view objects for two screens: a compact overview page
 * for one stage, and a details screen with a horizontal strip of stage filters above a row of
 * bracket columns. Both entry points send every match through mapPlayOffEvent, which builds the
 * time, score, logo and winner parts through the smaller private mappers further down. mapColumn
 * chooses per-stage spacer heights so the groups of each column sit at the vertical positions that
 * stage needs. The class keeps no mutable state of its own, only the injected formatter, logo
 * mapper and clock. mapPrefetchInfo is independent of the rest and builds a minimal event
 * descriptor for a single match.
 */
package com.solrerix.worldcup.impl.fon.ui.mapper

import com.solrerix.core.common.data.Optional
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.worldcup.api.domain.model.WorldCupPlayOffStanding
import com.solrerix.worldcup.api.domain.model.WorldCupPlayOffStandingEvent
import com.solrerix.worldcup.api.domain.model.WorldCupStageKind
import com.solrerix.worldcup.api.domain.model.WorldCupTable
import com.solrerix.worldcup.api.ui.data.PlayOffDetailsPageType
import com.solrerix.worldcup.api.ui.data.PlayOffOverviewPageType
import com.solrerix.worldcup.api.ui.data.PlayOffPageType
import com.solrerix.worldcup.api.ui.data.WorldCupOverviewFilterType
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.data.PlayOffPageScrollRequest
import com.solrerix.worldcup.impl.fon.ui.data.WorldCupPlayOffDetails
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffColumnVO
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffEventVO
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffFiltersVO
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffGroupVO
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffPage
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffRowVO
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.core.sportbook.api.event.TranslationInfo
import com.meldalor.core.sportbook.api.logo.ILogoMapper
import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.event.api.ui.state.EventWhoWinnerState
import com.meldalor.footer.impl.fon.ext.toVoWithTopAndBottomDivider
import javax.inject.Inject

/**
 * The clock is read only when a live match with a timer is mapped, so live view objects carry the
 * time at which they were built.
 */
class WorldCupViewModelPlayOffMapper @Inject constructor(
    private val dateFormatFactory: IDateFormatFactory,
    private val logoMapper: ILogoMapper,
    private val clock: IClock,
) : IWorldCupViewModelPlayOffMapper {

    /**
     * The header and watchFullLineItem both depend on the standing's stageName. Without a name,
     * the page has neither a header nor a watch-full-line item, and only the column of events
     * remains.
     */
    override fun mapOverviewPage(
        pageType: PlayOffOverviewPageType,
        isSelected: Boolean,
        playOffStanding: WorldCupPlayOffStanding?
    ): WorldCupPlayOffPage {
        // Yields an empty header when the standing is null or has no stage name; otherwise it
        // yields a filter item followed by a 12dip spacer whose id is derived from the page type
        // name.
        val header = playOffStanding?.stageName?.let {
            listOf<IViewObject>(
                WorldCupOverviewFilterItemVO(
                    id = pageType.name,
                    title = it.asVO(),
                    isSelected = isSelected,
                    filterType = WorldCupOverviewFilterType.PlayOff(pageType)
                ),
                DividerVO.Horizontal(
                    id = "${pageType.name}_divider",
                    height = ISizeVO.Dip(12),
                )
            )
        } ?: emptyList()

        // CURRENT_STAGE lays events out as braced pairs, while NEXT_STAGE lays them out as single
        // events with connecting lines, spaced so they line up against the pairs.
        val column = when (pageType) {
            PlayOffOverviewPageType.CURRENT_STAGE -> {
                // Each group is followed by its own 12dip divider, including the last one. Ids run
                // group_vo_0, divider_0, group_vo_1, divider_1, so they stay unique within the
                // page. Here the brace is set regardless of stage kind.
                val groups = buildList<IViewObject> {
                    // Takes at most the first two pairs, so at most four events. Each chunk holds
                    // up to two events. An odd count leaves a one-element chunk, whose group gets
                    // an empty bottom slot.
                    playOffStanding?.events?.chunked(2)?.take(2)?.forEachIndexed { index, group ->
                        val topEvent = group.first()
                        val bottomEvent = group.getOrNull(1)
                        add(
                            WorldCupPlayOffGroupVO(
                                id = "group_vo_$index",
                                dividerHeight = ISizeVO.Dip(12),
                                event1 = mapPlayOffEvent(
                                    event = topEvent,
                                    withLine = false
                                ),
                                event2 = bottomEvent?.let {
                                    mapPlayOffEvent(
                                        event = it,
                                        withLine = false
                                    )
                                },
                                withBrace = true,
                            )
                        )
                        add(
                            DividerVO.Horizontal(
                                id = "divider_$index",
                                height = ISizeVO.Dip(12),
                            )
                        )
                    }
                }

                // The group and divider list becomes the page's column as it is.
                groups
            }

            // Shows at most two events, with no pairing. For example, given [final, third place],
            // the result is a 46dip top spacer, the final with its line, a 98dip middle spacer,
            // then the third-place match without a line. This is because withLine is false only
            // for THIRD_PLACE_MATCH.
            PlayOffOverviewPageType.NEXT_STAGE -> {
                buildList<IViewObject> {
                    // A null standing or null events list leaves the column empty. Only index 0
                    // gets the top spacer and only later indexes get the middle spacer, so each
                    // event is preceded by exactly one spacer.
                    playOffStanding?.events?.take(2)?.forEachIndexed { index, event ->
                        addAll(
                            listOfNotNull(
                                if (index == 0) {
                                    DividerVO.Horizontal(
                                        id = "divider_top_$index",
                                        height = ISizeVO.Dip(46),
                                    )
                                } else {
                                    null
                                },
                                if (index > 0) {
                                    DividerVO.Horizontal(
                                        id = "divider_middle_$index",
                                        height = ISizeVO.Dip(98),
                                    )
                                } else {
                                    null
                                },
                                mapPlayOffEvent(
                                    event = event,
                                    withLine = event.stageKind != WorldCupStageKind.THIRD_PLACE_MATCH
                                )
                            )
                        )
                    }
                }
            }
        }

        // The header comes first and is followed by the column. The selected page is the overview
        // page type passed in, whatever isSelected says.
        return WorldCupPlayOffPage(
            items = header + column,
            selectedPage = pageType,
            watchFullLineItem = mapFilterItem(
                stageName = playOffStanding?.stageName,
                pageType = pageType,
                isSelected = isSelected
            )
        )
    }

    /**
     * Both outcomes end with the same footer items. An error produces a single problem state with
     * a retry button. A success produces scroll data, the filter strip and the bracket row, all
     * built from one list of stages so that filters and columns correspond one to one.
     */
    override fun mapDetails(
        worldCupTableInstance: FallibleInstance<WorldCupTable>,
        scrollRequestOpt: Optional<PlayOffPageScrollRequest>,
        footerState: FooterState
    ): WorldCupPlayOffDetails {
        // Only an Enabled footer contributes views, wrapped in top and bottom dividers by the
        // extension; any other footer state appends nothing.
        val footer = if (footerState is FooterState.Enabled) {
            footerState.toVoWithTopAndBottomDivider()
        } else {
            emptyList()
        }

        return when(worldCupTableInstance) {
            is FallibleInstance.Error -> {
                // The error result carries only items. No screenData is passed here, unlike the
                // success branch.
                WorldCupPlayOffDetails(
                    items = listOf(
                        ProblemStateVO(
                            title = IStringVO.Resource(R.string.world_cup_empty_title_events_are_unavailable),
                            isButtonVisible = true,
                            buttonText = IStringVO.Resource(R.string.retry_loading),
                        )
                    ) + footer,
                )
            }
            is FallibleInstance.Success -> {
                val tableData = worldCupTableInstance.instance
                val playOff = tableData.playOffRounds
                // Converts the optional scroll request to a nullable value so the elvis chains
                // below can fall back field by field.
                val scrollRequest = scrollRequestOpt.toNullable()

                // Chooses the page in this order: the explicit scroll request, then the table's
                // current stage code, then FINAL_1_8. For example, with no request and a stage
                // code of GROUP_STAGE, the conversion returns null, so FINAL_1_8 is chosen.
                val selectedPage: PlayOffPageType = scrollRequest?.selectedPage
                    ?: playOff.stageCode?.toPlayOffDetailsPageType()
                    ?: PlayOffDetailsPageType.FINAL_1_8

                // Keeps the knockout stages in the order the standings list gives them and pairs
                // each with its page type. Group stage and third place never get a filter or
                // column of their own. Null standings make stages null, which leaves both the
                // filter strip and the bracket row empty.
                val stages = playOff.standings?.filter { playOffStanding ->
                    playOffStanding.stageKind !in listOf(WorldCupStageKind.GROUP_STAGE, WorldCupStageKind.THIRD_PLACE_MATCH)
                }?.mapNotNull { playOffStanding ->
                    playOffStanding.stageKind.toPlayOffDetailsPageType()?.let { pageType ->
                        pageType to playOffStanding
                    }
                }

                // shouldScrollToSelectedPage stays false unless the incoming request asked for a
                // scroll. bottomSpace is zero when FINAL is selected and -8dip for any other page.
                WorldCupPlayOffDetails(
                    screenData = PlayOffPageScrollRequest(
                        selectedPage = selectedPage,
                        shouldScrollToSelectedPage = scrollRequest?.shouldScrollToSelectedPage ?: false,
                        bottomSpace = when (selectedPage) {
                            PlayOffDetailsPageType.FINAL -> ISizeVO.Zero
                            else -> ISizeVO.Dip(-8)
                        },
                    ),
                    items = listOf<IViewObject>(
                        WorldCupPlayOffFiltersVO(
                            id = "WorldCupPlayOffFiltersVO",
                            items = buildList<IViewObject> {
                                // Each stage becomes one filter item, with an 8dip vertical spacer
                                // before the first item and after the last. A single stage is
                                // therefore wrapped by both spacers. If selectedPage is not one of
                                // the stages, no item is marked selected.
                                stages?.forEachIndexed { index, (playOffPageType, playOffStanding) ->
                                    addAll(
                                        listOfNotNull(
                                            if (index == 0) {
                                                DividerVO.Vertical(
                                                    id = "WorldCupPlayOffFiltersVO_first_divider",
                                                    width = ISizeVO.Dip(8),
                                                )
                                            } else {
                                                null
                                            },
                                            WorldCupOverviewFilterItemVO(
                                                id = playOffPageType.name,
                                                title = playOffStanding.stageName.asVO(),
                                                isSelected = selectedPage == playOffPageType,
                                                filterType = WorldCupOverviewFilterType.PlayOff(playOffPageType)
                                            ),
                                            if (index == stages.lastIndex) {
                                                DividerVO.Vertical(
                                                    id = "WorldCupPlayOffFiltersVO_last_divider",
                                                    width = ISizeVO.Dip(8),
                                                )
                                            } else {
                                                null
                                            }
                                        )
                                    )
                                }
                            }
                        ),
                        WorldCupPlayOffRowVO(
                            id = "WorldCupPlayOffRowVO",
                            items = buildList<IViewObject> {
                                // Uses the same edge-spacer pattern as the filter strip, with one
                                // mapColumn result per stage, so the columns appear in the same
                                // order as their filters.
                                stages?.forEachIndexed { index, (playOffPageType, playOffStanding) ->
                                    // The final column also shows the third-place match
                                    val events = if (playOffPageType == PlayOffDetailsPageType.FINAL) {
                                        // The final's events come first and the third-place events
                                        // are appended after them, or nothing is appended if no
                                        // third-place standing exists. The FINAL branch of
                                        // mapColumn relies on this order to put the final in the
                                        // top slot.
                                        playOffStanding.events + playOff.standings?.find { playOffStanding -> playOffStanding.stageKind == WorldCupStageKind.THIRD_PLACE_MATCH }?.events.orEmpty()
                                    } else {
                                        playOffStanding.events
                                    }

                                    addAll(
                                        listOfNotNull(
                                            if (index == 0) {
                                                DividerVO.Vertical(
                                                    id = "WorldCupPlayOffRowVO_first_divider",
                                                    width = ISizeVO.Dip(8),
                                                )
                                            } else {
                                                null
                                            },
                                            mapColumn(
                                                playOffPageType,
                                                events
                                            ),
                                            if (index == stages.lastIndex) {
                                                DividerVO.Vertical(
                                                    id = "WorldCupPlayOffRowVO_last_divider",
                                                    width = ISizeVO.Dip(8),
                                                )
                                            } else {
                                                null
                                            }
                                        )
                                    )
                                }
                            }
                        ),
                    ) + footer,
                )
            }
        }
    }

    /**
     * Fills only what a play-off event provides. The discipline is fixed at 1, the tournament name
     * and id are blank or zero, and translations are empty. A null team1 name becomes an empty
     * string, while team2's name is passed through unchanged. isFinished reflects whether the
     * event time is Finished.
     */
    override fun mapPrefetchInfo(
        eventID: Int,
        event: WorldCupPlayOffStandingEvent,
    ): EventPrefetchInfo {
        return EventPrefetchInfo(
            eventId = eventID,
            disciplineId = 1,
            eventName = event.eventType.eventName,
            team1 = event.eventType.team1Name.orEmpty(),
            team2 = event.eventType.team2Name,
            tournamentName = "",
            tournamentId = 0,
            translationInfo = TranslationInfo(emptySet()),
            isFinished = event.eventTime is EventTime.Finished,
            lineType = event.lineType,
            hasCyberSportStatistics = false
        )
    }

    /**
     * Builds one bracket column, laid out according to its stage. FINAL_1_8 places groups 12dip
     * apart. FINAL_1_4 uses a 46dip top spacer and 102dip gaps. SEMIFINAL uses a 132dip top spacer
     * and 280dip gaps. FINAL uses a 308dip top spacer and a 104dip inner gap. Any other page type
     * produces an empty column. A null events list is treated as empty throughout.
     */
    private fun mapColumn(
        pageType: PlayOffDetailsPageType,
        events: List<WorldCupPlayOffStandingEvent>?
    ): WorldCupPlayOffColumnVO {
        val items = buildList<IViewObject> {
            when(pageType) {
                PlayOffDetailsPageType.FINAL_1_8 -> {
                    // Pairs events two by two, and each pair is followed by a 12dip divider. An
                    // odd count leaves a last group with an empty bottom slot; for example, 5
                    // events give groups of 2, 2 and 1. The brace is dropped only when the top
                    // event is a final.
                    events.orEmpty().chunked(2).forEachIndexed { index, group ->
                        val topEvent = group.first()
                        val bottomEvent = group.getOrNull(1)
                        add(
                            WorldCupPlayOffGroupVO(
                                id = "group_vo_$index",
                                dividerHeight = ISizeVO.Dip(12),
                                event1 = mapPlayOffEvent(
                                    event = topEvent,
                                    withLine = false
                                ),
                                event2 = bottomEvent?.let {
                                    mapPlayOffEvent(
                                        event = it,
                                        withLine = false
                                    )
                                },
                                withBrace = topEvent.stageKind != WorldCupStageKind.FINAL
                            )
                        )
                        add(
                            DividerVO.Horizontal(
                                id = "divider_group_$index",
                                height = ISizeVO.Dip(12),
                            )
                        )
                    }
                }

                // Only the first group gets the 46dip top spacer. Every group, including the last,
                // is followed by a 102dip divider that matches the group's inner gap. Third-place
                // events are drawn without a connecting line.
                PlayOffDetailsPageType.FINAL_1_4 -> {
                    events.orEmpty().chunked(2).forEachIndexed { index, group ->
                        val topEvent = group.first()
                        val bottomEvent = group.getOrNull(1)
                        addAll(
                            listOfNotNull(
                                if (index == 0) {
                                    DividerVO.Horizontal(
                                        id = "divider_top_$index",
                                        height = ISizeVO.Dip(46),
                                    )
                                } else {
                                    null
                                },
                                WorldCupPlayOffGroupVO(
                                    id = "group_vo_$index",
                                    dividerHeight = ISizeVO.Dip(102),
                                    event1 = mapPlayOffEvent(
                                        event = topEvent,
                                        withLine = topEvent.stageKind != WorldCupStageKind.THIRD_PLACE_MATCH
                                    ),
                                    event2 = bottomEvent?.let {
                                        mapPlayOffEvent(
                                            event = it,
                                            withLine = it.stageKind != WorldCupStageKind.THIRD_PLACE_MATCH
                                        )
                                    },
                                    withBrace = topEvent.stageKind != WorldCupStageKind.FINAL
                                ),
                                DividerVO.Horizontal(
                                    id = "divider_group_$index",
                                    height = ISizeVO.Dip(102),
                                )
                            )
                        )
                    }
                }

                // Has the same shape as the quarter-final column, with larger spacing: a 132dip
                // top spacer, and a 280dip inner gap and trailing divider for each group.
                PlayOffDetailsPageType.SEMIFINAL -> {
                    events.orEmpty().chunked(2).forEachIndexed { index, group ->
                        val topEvent = group.first()
                        val bottomEvent = group.getOrNull(1)
                        addAll(
                            listOfNotNull(
                                if (index == 0) {
                                    DividerVO.Horizontal(
                                        id = "divider_top_$index",
                                        height = ISizeVO.Dip(132),
                                    )
                                } else {
                                    null
                                },
                                WorldCupPlayOffGroupVO(
                                    id = "group_vo_$index",
                                    dividerHeight = ISizeVO.Dip(280),
                                    event1 = mapPlayOffEvent(
                                        event = topEvent,
                                        withLine = topEvent.stageKind != WorldCupStageKind.THIRD_PLACE_MATCH
                                    ),
                                    event2 = bottomEvent?.let {
                                        mapPlayOffEvent(
                                            event = it,
                                            withLine = it.stageKind != WorldCupStageKind.THIRD_PLACE_MATCH
                                        )
                                    },
                                    withBrace = topEvent.stageKind != WorldCupStageKind.FINAL
                                ),
                                DividerVO.Horizontal(
                                    id = "divider_group_$index",
                                    height = ISizeVO.Dip(280),
                                )
                            )
                        )
                    }
                }

                // The events here are the final plus any appended third-place matches. With two or
                // more, they are paired so the final sits above the third-place match. With one or
                // none, each event gets its own group.
                PlayOffDetailsPageType.FINAL -> {
                    if (events.orEmpty().size > 1) {
                        events.orEmpty().chunked(2).forEachIndexed { index, group ->
                            val (topEvent, bottomEvent) = group
                            // Unlike the earlier stages, no divider follows the group, so nothing
                            // is added below the last final group.
                            addAll(
                                listOfNotNull(
                                    if (index == 0) {
                                        DividerVO.Horizontal(
                                            id = "divider_top_$index",
                                            height = ISizeVO.Dip(308),
                                        )
                                    } else {
                                        null
                                    },
                                    WorldCupPlayOffGroupVO(
                                        id = "group_vo_$index",
                                        dividerHeight = ISizeVO.Dip(104),
                                        event1 = mapPlayOffEvent(
                                            event = topEvent,
                                            withLine = topEvent.stageKind != WorldCupStageKind.THIRD_PLACE_MATCH
                                        ),
                                        event2 = mapPlayOffEvent(
                                            event = bottomEvent,
                                            withLine = bottomEvent.stageKind != WorldCupStageKind.THIRD_PLACE_MATCH
                                        ),
                                        withBrace = topEvent.stageKind != WorldCupStageKind.FINAL
                                    )
                                )
                            )
                        }
                    } else {
                        // A lone final gets the 308dip top spacer and a group with no bottom
                        // event. An empty list leaves the column with no items.
                        events.orEmpty().forEachIndexed { index, event ->
                            addAll(
                                listOfNotNull(
                                    if (index == 0) {
                                        DividerVO.Horizontal(
                                            id = "divider_top_$index",
                                            height = ISizeVO.Dip(308),
                                        )
                                    } else {
                                        null
                                    },
                                    WorldCupPlayOffGroupVO(
                                        id = "group_vo_$index",
                                        dividerHeight = ISizeVO.Dip(104),
                                        event1 = mapPlayOffEvent(
                                            event = event,
                                            withLine = event.stageKind != WorldCupStageKind.THIRD_PLACE_MATCH
                                        ),
                                        event2 = null,
                                        withBrace = event.stageKind != WorldCupStageKind.FINAL
                                    )
                                )
                            )
                        }
                    }
                }

                else -> Unit
            }
        }

        return WorldCupPlayOffColumnVO(
            id = pageType.name,
            items = items
        )
    }

    /**
     * Returns null when there is no stage name. The id comes from the page type's hash code, so it
     * differs from the header item built in mapOverviewPage, which uses the type name.
     */
    private fun mapFilterItem(
        stageName: String?,
        pageType: PlayOffPageType,
        isSelected: Boolean,
    ): WorldCupOverviewFilterItemVO? {
        return stageName?.let {
            WorldCupOverviewFilterItemVO(
                id = pageType.hashCode().toString(),
                title = stageName.asVO(),
                isSelected = isSelected,
                filterType = WorldCupOverviewFilterType.PlayOff(pageType)
            )
        }
    }

    /**
     * The id is derived from the event's hashCode, so equal events produce equal ids. A present
     * extra score counts as a penalty for the finished comment. The stage label is shown only on
     * third-place matches. A winner is computed only for finished events, and the live penalty
     * flag is set only for unfinished events that have a penalty state.
     */
    private fun mapPlayOffEvent(
        event: WorldCupPlayOffStandingEvent,
        withLine: Boolean
    ): WorldCupPlayOffEventVO {
        val mainTimeScores = event.eventScores.mainTimeScore
        val extraEventScore = event.eventScores.extraEventScore
        return WorldCupPlayOffEventVO(
            id = "event_${event.hashCode()}",
            eventID = event.eventID,
            lineType = event.lineType,
            withLine = withLine,
            eventTimeState = mapEventTime(
                eventTime = event.eventTime,
                hasPenalty = extraEventScore != null
            ),
            stageName = when(event.stageKind) {
                WorldCupStageKind.THIRD_PLACE_MATCH -> event.stageName.asVO()
                else -> null
            },
            team1Name = event.eventType.team1Name.asVO(),
            team2Name = event.eventType.team2Name.asVO(),
            team1Logo = mapTeamLogo(
                teamCountryFlag = event.eventType.team1CountryFlag,
                teamLogo = event.eventType.team1Logo,
                teamID = event.eventType.team1Id
            ),
            team2Logo = mapTeamLogo(
                teamCountryFlag = event.eventType.team2CountryFlag,
                teamLogo = event.eventType.team2Logo,
                teamID = event.eventType.team2Id
            ),
            team1Score = mapScore(
                event = event,
                mainTimeTeamScore = mainTimeScores?.team1Score?.currScore,
                extraEventTeamScore = extraEventScore?.team1Score?.currScore
            ),
            team2Score = mapScore(
                event = event,
                mainTimeTeamScore = mainTimeScores?.team2Score?.currScore,
                extraEventTeamScore = extraEventScore?.team2Score?.currScore
            ),
            whoWinnerState = if (event.eventTime is EventTime.Finished) {
                // For each team, the extra score is used when present and the main-time score
                // otherwise. For example, main 1:1 with extra 4:3 gives Team1. A missing or
                // non-numeric score on either side yields no winner state.
                mapWhoWinnerState(
                    team1Score = (extraEventScore?.team1Score ?: mainTimeScores?.team1Score)?.currScore?.toIntOrNull(),
                    team2Score = (extraEventScore?.team2Score ?: mainTimeScores?.team2Score)?.currScore?.toIntOrNull(),
                )
            } else {
                null
            },
            hasLivePenalties = event.eventTime !is EventTime.Finished && event.eventScores.penaltyState != null
        )
    }

    /**
     * Returns null if either score is missing. Otherwise a higher team1 score gives Team1, a lower
     * one gives Team2, and equal scores give Draw.
     */
    private fun mapWhoWinnerState(
        team1Score: Int?,
        team2Score: Int?
    ): EventWhoWinnerState? {
        return if (team1Score == null || team2Score == null) return null
        else when {
            team1Score > team2Score -> EventWhoWinnerState.Team1
            team1Score < team2Score -> EventWhoWinnerState.Team2
            else -> EventWhoWinnerState.Draw
        }
    }

    /**
     * A missing main-time score hides the team's score completely, even when an extra score
     * exists. For finished events, the main score is shown alone, or combined with the extra score
     * in the penalty format when one exists.
     */
    private fun mapScore(
        event: WorldCupPlayOffStandingEvent,
        mainTimeTeamScore: String?,
        extraEventTeamScore: String?
    ): IStringVO? {
        if (mainTimeTeamScore == null) return null

        return if (event.eventTime is EventTime.Finished) {
            if (extraEventTeamScore == null) {
                mainTimeTeamScore.asVO()
            } else {
                IStringVO.Resource(
                    R.string.world_cup_overview_play_off_score_penalty,
                    mainTimeTeamScore,
                    extraEventTeamScore
                )
            }
        } else {
            // For an unfinished event with a penalty state, only the extra score is shown, or
            // nothing if it is absent. For example, with no penalty state, main "1" and extra "2"
            // are shown as "3"; a non-numeric main score counts as 0 when an extra score is
            // present.
            when(event.eventScores.penaltyState) {
                // Without a penalty shootout the extra time score is added to the main time score
                null -> (extraEventTeamScore?.toIntOrNull()?.let { extraTime ->
                    val mainTime = mainTimeTeamScore.toIntOrNull() ?: 0
                    extraTime + mainTime
                } ?: mainTimeTeamScore.toIntOrNull()).toString().asVO()
                else -> extraEventTeamScore?.asVO()
            }
        }
    }

    private fun mapTeamLogo(
        teamCountryFlag: CountryFlag?,
        teamLogo: TeamLogo?,
        teamID: Int?,
    ): IImageVO? {
        // A suggested country flag URL takes priority over the team logo. Only when the URL is
        // absent is the logo mapper asked, with discipline 1, using the team id and logo.
        return when (val logoSuggestedUrlTeam1 = teamCountryFlag?.logoSuggestedUrl) {
            null -> logoMapper.getStrictTeamLogo(
                disciplineId = 1,
                teamID = teamID,
                logo = teamLogo
            )

            else -> IImageVO.Url(logoSuggestedUrlTeam1)
        }
    }

    /**
     * Converts the domain event time into the timer widget's state. A live event without a timer
     * and an upcoming event without a start timestamp both show nothing. A finished event's date
     * is taken from its start timestamp, and it is null when that timestamp is absent.
     */
    private fun mapEventTime(
        eventTime: EventTime,
        hasPenalty: Boolean,
    ): EventTimeState {
        return when (val time = eventTime) {
            is EventTime.Empty -> EventTimeState.Empty
            is EventTime.Finished -> {
                EventTimeState.Finished(
                    comment = IStringVO.Resource(
                        R.string.world_cup_overview_event_finished.takeIf { hasPenalty.not() }
                            ?: R.string.world_cup_overview_event_finished_penalty
                    ),
                    endTime = time.startTimeTimestampMillis?.let { startTimeMillis ->
                        dateFormatFactory.dateWithoutYearVerbal.formatToVO(startTimeMillis)
                    }
                )
            }

            is EventTime.Live.WithoutTimer -> EventTimeState.Empty
            is EventTime.Live.WithTimer -> {
                // Records the clock reading at mapping time next to the timer's own timestamp and
                // value, together with its direction. This lets the timer work out its elapsed
                // time from that moment. A non-null timeout marks the state as a timeout.
                EventTimeState.Live(
                    timer = LiveTimer(
                        timestamp = time.timerTimestampMillis,
                        timerMillis = time.timerMillis,
                        timerDirection = time.timerDirection.value,
                        currentTimestamp = clock.currentTimeMillis
                    ),
                    extraTime = time.extraTime,
                    isTimeout = time.timeout != null
                )
            }

            is EventTime.NotStarted -> {
                EventTimeState.NotStarted(
                    comment = time.comment.asVO()
                )
            }

            is EventTime.Upcoming -> {
                // The callback delays formatting until a Context is available. At that point it
                // joins the verbal date and the time into the line_date_time string and uppercases
                // the result.
                time.startTimeTimestampMillis?.let { startTimeMillis ->
                    EventTimeState.Upcoming(
                        startDate = (IStringVO.Callback { context ->
                            context.getString(
                                R.string.line_date_time,
                                dateFormatFactory.dateWithoutYearVerbal.formatToVO(startTimeMillis)
                                    .get(context),
                                dateFormatFactory.timeOnly.format(startTimeMillis)
                            ).uppercase()
                        })
                    )
                } ?: EventTimeState.Empty
            }
        }
    }

    /**
     * GROUP_STAGE and THIRD_PLACE_MATCH have no details page, so they map to null. This is why
     * mapDetails drops them from the stages and why a current stage code of either kind falls back
     * to FINAL_1_8.
     */
    private fun WorldCupStageKind.toPlayOffDetailsPageType(): PlayOffDetailsPageType? {
        return when (this) {
            WorldCupStageKind.GROUP_STAGE,
            WorldCupStageKind.THIRD_PLACE_MATCH -> null
            WorldCupStageKind.FINAL_1_8 -> PlayOffDetailsPageType.FINAL_1_8
            WorldCupStageKind.FINAL_1_4 -> PlayOffDetailsPageType.FINAL_1_4
            WorldCupStageKind.SEMIFINAL -> PlayOffDetailsPageType.SEMIFINAL
            WorldCupStageKind.FINAL -> PlayOffDetailsPageType.FINAL
        }
    }
}
