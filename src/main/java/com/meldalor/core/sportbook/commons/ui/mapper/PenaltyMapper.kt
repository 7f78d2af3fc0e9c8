/*
 * Turns two per-team penalty strings into display state. mapPenalties rejects a null side and
 * splits each string into characters. mapToEventPenalty converts each side through
 * mapToTeamPenalty, evens out the list lengths and derives a scoreboard addition when more kicks
 * were taken than the regular count. The toTeamPenaltyVO extensions then wrap a team's list for
 * the view, either whole or trimmed to its last entries.
 */
package com.meldalor.core.sportbook.commons.ui.mapper

import com.meldalor.core.sportbook.api.penalty.state.EventPenaltyState
import com.meldalor.core.sportbook.api.penalty.state.PenaltyType
import com.meldalor.core.sportbook.api.penalty.state.TeamPenaltyState
import com.meldalor.core.sportbook.commons.ui.vo.penalty.TeamPenaltyVO

object PenaltyMapper {
    const val FOOTBALL_PENALTY_AMOUNT = 5

    /**
     * Если результат одного из участников пришел как null, то возвращаем null
     */
    fun mapPenalties(team1Results: String?, team2Results: String?, numberOfPenalties: Int): EventPenaltyState? {
        // Both sides must be present; one missing string drops the whole penalty state instead of
        // showing only one team.
        if(team1Results == null || team2Results == null) {
            return null
        }

        val team1penalty = team1Results.toCharArray().toList()
        val team2penalty = team2Results.toCharArray().toList()

        return mapToEventPenalty(team1penalty, team2penalty, numberOfPenalties)
    }

    /**
     * Keeps only the last numberOfPenalties entries, so with 6 entries and a count of 5 the first
     * kick is dropped from the view.
     */
    fun TeamPenaltyState.toTeamPenaltyVO(numberOfPenalties: Int) = TeamPenaltyVO(this.teamPenaltyStateList.takeLast(numberOfPenalties))

    fun TeamPenaltyState.toTeamPenaltyVO() = TeamPenaltyVO(this.teamPenaltyStateList)

    /**
     * Дополняет каждого участника upcoming'ами до numberOfPenalties; если длина участников разная
     * и у того, у кого размер меньше, уже не меньше numberOfPenalties, добавляет ему upcoming.
     * Если пробитых пеналти больше numberOfPenalties, их количество возвращается как дополнение к табло
     */
    private fun mapToEventPenalty(team1penalty: List<Char>,
                                  team2penalty: List<Char>,
                                  numberOfPenalties: Int): EventPenaltyState {
        val team1PenaltyList = mapToTeamPenalty(team1penalty, numberOfPenalties)
        val team2PenaltyList = mapToTeamPenalty(team2penalty, numberOfPenalties)

        // Characters outside the known set also map to UPCOMING, so they are left out of this
        // count of taken kicks.
        val notUpcomingTeam1 =
            team1PenaltyList.filter { state -> state != PenaltyType.UPCOMING }
        val notUpcomingTeam2 =
            team2PenaltyList.filter { state -> state != PenaltyType.UPCOMING }

        val max = maxOf(notUpcomingTeam1.size, notUpcomingTeam2.size)

        // Example with numberOfPenalties 5: "+x+x+*" gives 6 entries and "+x+x+" gives 5; the
        // shorter side already has 5, so it gets one UPCOMING slot to match, and max 6 exceeds 5,
        // giving the scoreboard addition "6".
        if(team1PenaltyList.size < team2PenaltyList.size) {
            if(team1PenaltyList.size >= numberOfPenalties) {
                team1PenaltyList.add(PenaltyType.UPCOMING)
            }
        } else if(team2PenaltyList.size < team1PenaltyList.size) {
            if(team2PenaltyList.size >= numberOfPenalties) {
                team2PenaltyList.add(PenaltyType.UPCOMING)
            }
        }

        val scoreboardAddition = if(max > numberOfPenalties) {
            max.toString()
        } else {
            null
        }

        return EventPenaltyState(
            TeamPenaltyState(teamPenaltyStateList = team1PenaltyList),
            TeamPenaltyState(teamPenaltyStateList = team2PenaltyList),
            scoreboardAddition)
    }

    /**
     * Returns an ArrayList because mapToEventPenalty appends to it; input shorter than
     * numberOfPenalties is padded with UPCOMING, while longer input is kept whole.
     */
    private fun mapToTeamPenalty(teamPenalty: List<Char>, numberOfPenalties: Int): ArrayList<PenaltyType> {
        val teamList = ArrayList(teamPenalty.map {
            when (it) {
                '*' -> PenaltyType.CURRENT
                '+' -> PenaltyType.SCORED
                'x' -> PenaltyType.NOT_SCORED
                else -> PenaltyType.UPCOMING
            }
        })

        if(teamList.size < numberOfPenalties) {
            for(i in teamList.size until numberOfPenalties) {
                teamList.add(PenaltyType.UPCOMING)
            }
        }

        return teamList
    }
}
