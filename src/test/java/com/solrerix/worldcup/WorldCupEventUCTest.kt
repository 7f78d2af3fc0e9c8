/*
 * Calls the world cup graph's event use case directly, on a component whose backend is a local
 * StubServer, and checks the match it builds from the "Content.Championat" entry. event casts the
 * result to FallibleInstance.Success and turns its optional into a nullable. A missing match
 * therefore reads as null, and an error result fails with a cast exception. Config must be loaded
 * before the use case is called.
 */
package com.solrerix.worldcup

import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.solrerix.app.AppTestRunner
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.worldcup.api.domain.model.WorldCupEventStatistics
import com.solrerix.worldcup.api.domain.model.WorldCupTeamPlayer
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.ContentArea
import stub.server.StubServer

/** A match of the tournament page (CMS) with its teams, through the app's world cup graph. */
@RunWith(AppTestRunner::class)
class WorldCupEventUCTest {
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(ApplicationProvider.getApplicationContext()).apply {
        backendSettings().backendUrl = server.baseUrl.toHttpUrl()
    }

    @After
    fun stop() = server.close()

    /**
     * Blocks for up to 20 seconds. The cast means these tests expect a success result even when no
     * match exists.
     */
    private fun event(eventId: Int) = component.worldCupGraph().worldCupEventUCProvider.get()
        .getWorldCupEvent(eventId).timeout(20, TimeUnit.SECONDS).blockingGet()
        .let { (it as FallibleInstance.Success).instance.toNullable() }

    @Test
    fun `a match of the page comes with its teams, the team's trainer standing in for a blank one`() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // Team 1 has a regionId and team 2 has none. The match leaves team1Trainer blank and sets
        // team2Trainer, so both sides of the trainer rule are exercised.
        server.area<ContentArea>().put("Content.Championat", "euro-2024", mapOf(
            "caption" to "Euro",
            "teams" to listOf(
                mapOf("object" to mapOf("teamId" to 1, "caption" to "Spain", "regionId" to 3, "trainer" to "Coach A")),
                mapOf("object" to mapOf("teamId" to 2, "caption" to "Italy", "trainer" to "Coach B")),
            ),
            "events" to listOf(mapOf("object" to mapOf(
                "id" to "m1", "eventId" to 101, "team1Id" to 1, "team2Id" to 2, "team1Trainer" to "",
                "team2Trainer" to "Coach C", "finished" to true, "score1" to 2, "score2" to 1,
                "team1Players" to listOf(mapOf("object" to mapOf("number" to 9, "name" to "Morata", "role" to "FORWARD"))),
                "statistic" to listOf(mapOf("object" to mapOf("playerNumber" to 9, "teamId" to 1, "minute" to "12", "type" to 4))),
            ))),
        ))

        val match = event(101)!!

        assertEquals(listOf("Spain", "Italy"), listOf(match.team1Name, match.team2Name))
        // The blank team1Trainer falls back to Spain's "Coach A". The non-blank "Coach C" takes
        // precedence over Italy's "Coach B".
        assertEquals(listOf("Coach A", "Coach C"), listOf(match.team1Trainer, match.team2Trainer))
        // The numeric regionId 3 comes out as the string "3". Italy has no regionId, so it gets no
        // flag.
        assertEquals("3", match.team1CountryFlag?.regionId)
        assertNull(match.team2CountryFlag)
        assertEquals(listOf(2, 1, true), listOf(match.score1, match.score2, match.hasFinished))
        // The role string "FORWARD" is parsed into the Role enum, and the last field comes out
        // false.
        assertEquals(listOf(WorldCupTeamPlayer(9, "Morata", WorldCupTeamPlayer.Role.FORWARD, false)), match.team1Players)
        // In this data, statistic type 4 is mapped to Type.GOAL and the minute stays the string
        // "12".
        assertEquals(listOf(WorldCupEventStatistics(9, 1, "12", WorldCupEventStatistics.Type.GOAL)), match.statistic)
        // An event id that is absent from the page still gives a success result, with an empty
        // value rather than an error.
        assertNull(event(102))
    }

    @Test
    fun `without a tournament page there is no match`() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()

        // With nothing under the tournament key, the use case still succeeds but holds no match.
        assertNull(event(101))
    }
}
