/*
 * Everything the tournament screens read from one load: the groups, play-off, news and schedule,
 * and three line disciplines (outcomes, tournament matches, special bets), each possibly null. It
 * also holds the special-bet markets and the first stage's title.
 */
package com.solrerix.worldcup.api.domain.model

import com.meldalor.core.sportbook.api.event.Discipline
import com.meldalor.core.sportbook.api.event.CompositeMarket

data class WorldCupTable(
    val tournamentName: String?,
    val groupsCompetitions: WorldCupCompetitions,
    val rounds: List<WorldCupGroup>,
    val playOffRounds: WorldCupPlayOff,
    val news: List<WorldCupNewsItem>,
    val outcomesDiscipline: Discipline?,
    val tournamentDiscipline: Discipline?,
    val specialBetsDiscipline: Discipline?,
    val scheduleItems: List<WorldCupScheduleEvent>?,
    val specialBets: List<CompositeMarket>,
    val firstStageTitle: String?,
)
