/*
 * Turns one world cup event with its team info into a details view object: flags, names, score
 * texts, a winner state, a date and time line, and up to two pages of rows. map is the entry
 * point. It asks mapTeamPlayersPage for the trainer and lineup rows, which mapPlayersSection and
 * mapPlayerToVO build, and asks mapTimeStatisticRows for the match timeline. Both pages use
 * mapEventTypeToVO for their icons, and each gets the same caller-supplied footer list appended.
 * The only state is the injected date format factory, so calls need no particular order.
 */
package com.solrerix.worldcup.impl.fon.ui.mapper

import com.solrerix.ui.core.common.ext.asImageUrl
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.solrerix.worldcup.api.domain.model.WorldCupEventStatistics
import com.solrerix.worldcup.api.domain.model.WorldCupEventWithTeamInfo
import com.solrerix.worldcup.api.domain.model.WorldCupTeamPlayer
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.EventDetailsPageVO
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.WorldCupPlayerEventItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.WorldCupPlayerVO
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.WorldCupPlayersHeaderVO
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.WorldCupPlayersRowVO
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.WorldCupStatisticsRowVO
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.WorldCupTrainersRowVO
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.vo.WorldCupEventDetailsVO
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.event.api.ui.state.EventWhoWinnerState
import javax.inject.Inject
import kotlin.math.max

/**
 * Has no mutable fields; each map call builds a fresh result from its arguments alone.
 */
internal class WorldCupEventDetailsViewModelMapper @Inject constructor(
    private val dateFormatFactory: IDateFormatFactory,
) {

    fun map(
        eventWithTeamInfo : WorldCupEventWithTeamInfo,
        footerStateList : List<IViewObject>,
    ) : WorldCupEventDetailsVO {
        with(eventWithTeamInfo) {
            // A missing score counts as 0, so an event with no scores shows "0" on both sides and,
            // without penalties, ends up as a Draw.
            val team1Score = score1 ?: 0
            val team2Score = score2 ?: 0
            val team1PenaltyScore = penaltyScore1
            val team2PenaltyScore = penaltyScore2
            // Penalty texts and penalty-based winner logic apply only when both sides have a
            // penalty score; a penalty score on one side alone is ignored everywhere below.
            val hasPenaltyScore = team1PenaltyScore != null && team2PenaltyScore != null

            // With penalties, the regular score and the penalty score are both passed as format
            // arguments to the play-off resource, for example 1 and 4 for team 1.
            val score1Text : IStringVO = if (hasPenaltyScore) {
                IStringVO.Resource(
                    R.string.world_cup_overview_play_off_score_penalty,
                    team1Score,
                    team1PenaltyScore!!,
                )
            } else {
                team1Score.toString().asVO()
            }
            val score2Text : IStringVO = if (hasPenaltyScore) {
                IStringVO.Resource(
                    R.string.world_cup_overview_play_off_score_penalty,
                    team2Score,
                    team2PenaltyScore!!,
                )
            } else {
                team2Score.toString().asVO()
            }

            // startTimeMillis is a property of the receiver, not a local, so it is copied into a
            // non-null local first and the callback captures that fixed value.
            val scoreType = if (startTimeMillis != null) {
                val startTimeMillisSnapshot = startTimeMillis!!
                // The text is built lazily, once a Context is available: date without year and
                // time-only strings go into the line_date_time resource, and the score comment, if
                // any, follows after a single space.
                IStringVO.Callback { context ->
                    var result = context.getString(
                        R.string.line_date_time,
                        dateFormatFactory.dateWithoutYearVerbal.format(startTimeMillisSnapshot),
                        dateFormatFactory.timeOnly.format(startTimeMillisSnapshot)
                    )

                    // A local copy of the property allows the null check to smart-cast it inside
                    // the lambda.
                    val scoreComment = scoreComment
                    if (scoreComment != null) {
                        result += " $scoreComment"
                    }
                    result
                }
            } else null

            val playersPageContent = mapTeamPlayersPage(eventWithTeamInfo)
            val statisticsPageContent = mapTimeStatisticRows(eventWithTeamInfo)

            // Penalty scores, when present, decide the winner instead of the regular ones
            val team1DecidingScore = if (hasPenaltyScore) team1PenaltyScore!! else team1Score
            // Example: 1–1 with penalties 4–3 gives deciding scores 4 and 3, so Team1 wins; 2–2
            // without penalties gives Draw.
            val team2DecidingScore = if (hasPenaltyScore) team2PenaltyScore!! else team2Score

            // Each page holds its content rows, then the footer list, then a bottom divider.
            // takeIf binds only to the divider list, so the divider is added only when the content
            // is non-empty. A page is dropped when its items end up empty, but a non-empty footer
            // alone keeps it.
            return WorldCupEventDetailsVO(
                team1Flag = team1CountryFlag?.logoSuggestedUrl?.asImageUrl(),
                team2Flag = team2CountryFlag?.logoSuggestedUrl?.asImageUrl(),
                team1Name = team1Name.asVO(),
                team2Name = team2Name.asVO(),
                team1Score = score1Text,
                team2Score = score2Text,
                whoWinnerState = when {
                    team1DecidingScore > team2DecidingScore -> EventWhoWinnerState.Team1
                    team1DecidingScore < team2DecidingScore -> EventWhoWinnerState.Team2
                    else -> EventWhoWinnerState.Draw
                },
                eventComment = scoreType,
                eventDetailsPages = listOfNotNull(
                    EventDetailsPageVO(
                        type = EventDetailsPageVO.Type.TEAM_STATISTICS,
                        title = IStringVO.Resource(R.string.world_cup_statistics_team),
                        items = (playersPageContent + footerStateList + createBottomDivider()
                            .takeIf { playersPageContent.isNotEmpty() }
                            .orEmpty()
                                ),
                    ).takeIf { it.items.isNotEmpty() },
                    EventDetailsPageVO(
                        type = EventDetailsPageVO.Type.EVENTS_STATISTIC,
                        title = IStringVO.Resource(R.string.world_cup_statistics_events),
                        items = (statisticsPageContent + footerStateList + createBottomDivider()
                            .takeIf { statisticsPageContent.isNotEmpty() }
                            .orEmpty()
                                ),
                    ).takeIf { it.items.isNotEmpty() },
                ),
            )
        }
    }

    /**
     * Returns a one-element list so it can be concatenated onto page items. It has a fixed id, and
     * at most one is added per page.
     */
    private fun createBottomDivider() : List<DividerVO.Horizontal> {
        return listOf(
            DividerVO.Horizontal(
                backgroundColor = IColorVO.Attribute(R.attr.color_bg_page_100),
                height = ISizeVO.Dip(24),
                id = "event_details_bottom_divider",
            ),
        )
    }

    /**
     * Builds the team page in fixed order: an optional trainer block, then main players, then
     * reserves. Empty groups add nothing.
     */
    private fun mapTeamPlayersPage(eventWithTeamInfo : WorldCupEventWithTeamInfo) : List<IViewObject> {
        val result = mutableListOf<IViewObject>()

        with(eventWithTeamInfo) {
            val team1Trainer = team1Trainer
            val team2Trainer = team2Trainer
            // The trainer block is shown when at least one trainer is neither null nor blank. The
            // other side may still be null, or blank, which is passed through as is.
            if (!(team1Trainer.isNullOrBlank() && team2Trainer.isNullOrBlank())) {
                result += WorldCupPlayersHeaderVO(
                    id = "h_1",
                    title = IStringVO.Resource(R.string.world_cup_statistics_trainer),
                )

                // The row id combines both team ids, so it differs between events.
                result += WorldCupTrainersRowVO(
                    id = "trainers_${team1Id}_$team2Id",
                    trainer1 = team1Trainer?.asVO(),
                    trainer2 = team2Trainer?.asVO(),
                    team1ImageUrl = team1CountryFlag?.logoSuggestedUrl?.asImageUrl(),
                    team2ImageUrl = team2CountryFlag?.logoSuggestedUrl?.asImageUrl(),
                )

                result += DividerVO.Horizontal(
                    color = IColorVO.Attribute(R.attr.color_bg_grey_500_20),
                    height = ISizeVO.Dip(1),
                    id = "trainers_row_div_bottom",
                )
            }

            // Players with isReserve false go to the main section. Both teams are filtered the
            // same way, so rows pair main players with main players.
            team1Players
                .filter { !it.isReserve }
                .let { team1MainPlayers ->
                    team2Players
                        .filter { !it.isReserve }
                        .let { team2MainPlayers ->
                            result += mapPlayersSection(
                                sectionId = "main_team",
                                headerTitle = IStringVO.Resource(R.string.world_cup_statistics_main_team),
                                team1Id = eventWithTeamInfo.team1Id,
                                team2Id = eventWithTeamInfo.team2Id,
                                team1Players = team1MainPlayers,
                                team2Players = team2MainPlayers,
                                statistic = eventWithTeamInfo.statistic,
                            )
                        }
                }

            // Reserves are paired the same way in their own section. The section id keeps its
            // header and divider ids apart from the main section.
            team1Players
                .filter { it.isReserve }
                .let { team1ReservePlayers ->
                    team2Players
                        .filter { it.isReserve }
                        .let { team2ReservePlayers ->
                            result += mapPlayersSection(
                                sectionId = "reserve_team",
                                headerTitle = IStringVO.Resource(R.string.world_cup_statistics_reserve_team),
                                team1Id = eventWithTeamInfo.team1Id,
                                team2Id = eventWithTeamInfo.team2Id,
                                team1Players = team1ReservePlayers,
                                team2Players = team2ReservePlayers,
                                statistic = eventWithTeamInfo.statistic,
                            )
                        }
                }
        }

        return result
    }

    /**
     * Pairs the two teams' players by list position. The longer list sets the row count, and the
     * shorter side gets null. Example: 11 against 10 gives 11 rows, with player2 null in the last
     * row and 10 dividers.
     */
    private fun mapPlayersSection(
        sectionId : String,
        headerTitle : IStringVO,
        team1Id : Int,
        team2Id : Int,
        team1Players : List<WorldCupTeamPlayer>,
        team2Players : List<WorldCupTeamPlayer>,
        statistic : List<WorldCupEventStatistics>,
    ) : List<IViewObject> {
        val result = mutableListOf<IViewObject>()

        val team1TeamPlayersCount = team1Players.size
        val team2TeamPlayersCount = team2Players.size
        val maxSize = max(team1TeamPlayersCount, team2TeamPlayersCount)

        // With both lists empty, no header is emitted and the result is empty.
        if (team1TeamPlayersCount > 0 || team2TeamPlayersCount > 0) {
            result += WorldCupPlayersHeaderVO(
                id = sectionId,
                title = headerTitle,
            )

            for (index in 0 until maxSize) {
                // Dividers go only between rows, not before the first. Their ids include the
                // section id and index, so they differ across sections.
                if (index > 0) {
                    result += DividerVO.Horizontal(
                        color = IColorVO.Attribute(R.attr.color_bg_grey_500_20),
                        height = ISizeVO.Dip(1),
                        id = "${sectionId}_div_$index",
                    )
                }
                // getOrNull yields null past the end of the shorter list instead of throwing.
                val team1Player = team1Players.getOrNull(index)
                val team2Player = team2Players.getOrNull(index)
                result += WorldCupPlayersRowVO(
                    player1 = team1Player?.run {
                        mapPlayerToVO(
                            teamID = team1Id,
                            player = this,
                            statistics = statistic,
                        )
                    },
                    player2 = team2Player?.run {
                        mapPlayerToVO(
                            teamID = team2Id,
                            player = this,
                            statistics = statistic,
                        )
                    },
                )
            }
        }

        return result
    }

    /**
     * Turns each statistic with a type into one timeline row, in the list's order, followed by a
     * divider, including after the last row.
     */
    private fun mapTimeStatisticRows(eventWithTeamInfo : WorldCupEventWithTeamInfo) : List<IViewObject> {
        val result = mutableListOf<IViewObject>()

        // Entries without a type are dropped before indexing, so divider ids run div_0, div_1, and
        // so on over the kept rows only.
        eventWithTeamInfo.statistic
            .filter { it.type != null }
            .forEachIndexed { index, item ->
                val isTeam1 = eventWithTeamInfo.team1Id == item.teamId
                result += WorldCupStatisticsRowVO(
                    time = IStringVO.Plain(item.minute ?: ""),
                    player1Name = if (isTeam1) {
                        // The player is looked up by shirt number in that team's full list,
                        // reserves included. With no match the name is null, but the icon is still
                        // set.
                        val team1Player = eventWithTeamInfo.team1Players.find { it.number == item.playerNumber }
                        team1Player?.name
                            ?.asVO()
                    } else null,
                    player1IconUrl = if (isTeam1) {
                        // The type was filtered to non-null above, so the assertion holds here and
                        // on the team 2 side.
                        mapEventTypeToVO(item.type!!)
                    } else null,
                    player2Name = if (!isTeam1) {
                        val team2Player = eventWithTeamInfo.team2Players.find { it.number == item.playerNumber }
                        team2Player?.name
                            ?.asVO()
                    } else null,
                    player2IconUrl = if (!isTeam1) {
                        mapEventTypeToVO(item.type!!)
                    } else null,
                )

                result += DividerVO.Horizontal(
                    color = IColorVO.Attribute(R.attr.color_bg_grey_500_20),
                    height = ISizeVO.Dip(1),
                    id = "div_$index",
                )
            }

        return result
    }

    /**
     * The when covers every Type value without an else branch, so adding a Type value requires a
     * new branch here before the code compiles.
     */
    private fun mapEventTypeToVO(statisticType : WorldCupEventStatistics.Type) : IImageVO {
        val resId = when (statisticType) {
            WorldCupEventStatistics.Type.YELLOW_CARD -> R.drawable.ic_card_yellow
            WorldCupEventStatistics.Type.RED_CARD -> R.drawable.ic_card_red
            WorldCupEventStatistics.Type.RED_CARD_AFTER_YELLOW_CARD -> R.drawable.ic_card_yellow_red
            WorldCupEventStatistics.Type.GOAL -> R.drawable.ic_ball
            WorldCupEventStatistics.Type.OWN_GOAL -> R.drawable.ic_auto_goal
            WorldCupEventStatistics.Type.PENALTY_GOAL -> R.drawable.ic_penalty
            WorldCupEventStatistics.Type.MISSED_PENALTY -> R.drawable.ic_penalty_no
            WorldCupEventStatistics.Type.WENT_TO_BENCH -> R.drawable.ic_arrow_out
            WorldCupEventStatistics.Type.CAME_TO_REPLACE -> R.drawable.ic_arrow_in
            WorldCupEventStatistics.Type.CORNER_KICK -> R.drawable.ic_corner
            WorldCupEventStatistics.Type.VIDEO_REPLAY -> R.drawable.ic_video_repeat
        }

        return IImageVO.Resource(
            resId = resId,
        )
    }

    /**
     * UNKNOWN maps to an empty string rather than null, so the role field of a player is always
     * set.
     */
    private fun mapPlayerRoleToVo(role : WorldCupTeamPlayer.Role) : IStringVO {
        return when (role) {
            WorldCupTeamPlayer.Role.GOALKEEPER -> {
                IStringVO.Resource(R.string.world_cup_statistics_player_goalkeeper)
            }

            WorldCupTeamPlayer.Role.FULL_BACK -> {
                IStringVO.Resource(R.string.world_cup_statistics_player_full_back)
            }

            WorldCupTeamPlayer.Role.HALF_BACK -> {
                IStringVO.Resource(R.string.world_cup_statistics_player_half_back)
            }

            WorldCupTeamPlayer.Role.FORWARD -> {
                IStringVO.Resource(R.string.world_cup_statistics_player_forward)
            }

            WorldCupTeamPlayer.Role.UNKNOWN -> {
                emptyStringVO()
            }
        }
    }

    /**
     * Attaches a player's own events: statistics match only when both the team id and the shirt
     * number agree, so equal numbers on the two teams stay apart.
     */
    private fun mapPlayerToVO(
        teamID : Int,
        player : WorldCupTeamPlayer,
        statistics : List<WorldCupEventStatistics>,
    ) : WorldCupPlayerVO {
        return WorldCupPlayerVO(
            number = player.number.toString().asVO(),
            name = player.name.asVO(),
            role = mapPlayerRoleToVo(player.role),
            events = statistics
                .filter {
                    it.teamId == teamID &&
                            it.playerNumber == player.number
                }
                .mapNotNull {
                    WorldCupPlayerEventItemVO(
                        icon = it.type?.run(::mapEventTypeToVO) ?: return@mapNotNull null,
                        time = it.minute?.asVO() ?: emptyStringVO(),
                    )
                },
        )
    }
}
