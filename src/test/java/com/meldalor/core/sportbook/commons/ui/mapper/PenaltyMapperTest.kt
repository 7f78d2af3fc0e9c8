/*
 * Checks how PenaltyMapper turns two teams' kick strings into a board: "+" is scored, "x" missed
 * and "*" the current kick. Both lists are padded with UPCOMING to the board size, or in sudden
 * death to the longer team's count plus what the team behind still has to take.
 */
package com.meldalor.core.sportbook.commons.ui.mapper

import com.meldalor.core.sportbook.api.penalty.state.PenaltyType.CURRENT
import com.meldalor.core.sportbook.api.penalty.state.PenaltyType.NOT_SCORED
import com.meldalor.core.sportbook.api.penalty.state.PenaltyType.SCORED
import com.meldalor.core.sportbook.api.penalty.state.PenaltyType.UPCOMING
import com.meldalor.core.sportbook.commons.ui.mapper.PenaltyMapper.toTeamPenaltyVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PenaltyMapperTest {

    @Test
    fun kicksArePaddedToTheBoardAndTheBoardShowsNoCountWhileItHoldsThemAll() {
        val state = PenaltyMapper.mapPenalties("+x*", "+", PenaltyMapper.FOOTBALL_PENALTY_AMOUNT)!!
        assertEquals(listOf(SCORED, NOT_SCORED, CURRENT, UPCOMING, UPCOMING), state.team1PenaltyState.teamPenaltyStateList)
        assertEquals(listOf(SCORED, UPCOMING, UPCOMING, UPCOMING, UPCOMING), state.team2PenaltyState.teamPenaltyStateList)
        assertNull(state.penaltiesCount)
    }

    @Test
    fun suddenDeathGivesTheTeamBehindAKickToComeAndCountsTheKicks() {
        // Team 1 has taken seven kicks and team 2 six, so team 2 gets one UPCOMING slot and the
        // board passes five, which makes the count show.
        val state = PenaltyMapper.mapPenalties("++x++x+", "+++x++", 5)!!
        assertEquals(7, state.team1PenaltyState.teamPenaltyStateList.size)
        assertEquals(UPCOMING, state.team2PenaltyState.teamPenaltyStateList.last())
        assertEquals(7, state.team2PenaltyState.teamPenaltyStateList.size)
        assertEquals("7", state.penaltiesCount)
        // The board shows the last five kicks.
        assertEquals(listOf(NOT_SCORED, SCORED, SCORED, NOT_SCORED, SCORED), state.team1PenaltyState.toTeamPenaltyVO(5).penalties)
    }

    @Test
    fun aMissingTeamResultGivesNoBoard() {
        // With either team's result null, no state is built.
        assertNull(PenaltyMapper.mapPenalties("+", null, 5))
    }
}
