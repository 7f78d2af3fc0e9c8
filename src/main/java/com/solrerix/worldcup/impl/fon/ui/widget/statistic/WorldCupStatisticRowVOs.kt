package com.solrerix.worldcup.impl.fon.ui.widget.statistic

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject

/** A section title of the line-ups (trainers, main team, reserve). */
data class WorldCupPlayersHeaderVO(
    val id: String,
    val title: IStringVO,
) : IViewObject

/** The two teams' trainers side by side, each by the team's flag. */
data class WorldCupTrainersRowVO(
    val id: String,
    val trainer1: IStringVO?,
    val trainer2: IStringVO?,
    val team1ImageUrl: IImageVO?,
    val team2ImageUrl: IImageVO?,
) : IViewObject

/** The players at one place of both line-ups; the shorter side has none. */
data class WorldCupPlayersRowVO(
    val player1: WorldCupPlayerVO?,
    val player2: WorldCupPlayerVO?,
) : IViewObject

/** A player with his shirt number, role and what happened to him in the match. */
data class WorldCupPlayerVO(
    val number: IStringVO,
    val name: IStringVO,
    val role: IStringVO,
    val events: List<WorldCupPlayerEventItemVO>,
)

/** One match event of a player: its icon and minute. */
data class WorldCupPlayerEventItemVO(
    val icon: IImageVO,
    val time: IStringVO,
)

/** One match event at its minute, on the side of the team it belongs to. */
data class WorldCupStatisticsRowVO(
    val time: IStringVO,
    val player1Name: IStringVO?,
    val player1IconUrl: IImageVO?,
    val player2Name: IStringVO?,
    val player2IconUrl: IImageVO?,
) : IViewObject
