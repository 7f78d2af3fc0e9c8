/*
 * Builds the world cup table through the app's world cup graph from two sources. One is a
 * championship page put into the server's content area. The other is the server's line. The first
 * test checks how groups, play-off standings, schedule and disciplines are joined. The second
 * signs in, selects a quote in the bet slip and polls the table stream until the selection shows
 * in both the tournament discipline and the schedule. Each test instance has its own server and
 * component.
 */
package com.solrerix.worldcup

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.coupon.api.domain.data.CouponItem
import com.solrerix.app.di.BetSlipAccess
import com.solrerix.app.di.ProcessAccess
import io.reactivex.disposables.CompositeDisposable
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.core.sportbook.api.event.EventType
import com.solrerix.app.AppTestRunner
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.worldcup.api.domain.model.WorldCupTable
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stub.server.ContentArea
import stub.server.StubServer
import stub.server.accounts

/** The tournament's table (page of the CMS and the stand-in line) through the app's world cup graph. */
@RunWith(AppTestRunner::class)
class WorldCupDataUCTest {
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(ApplicationProvider.getApplicationContext()).apply {
        backendSettings().backendUrl = server.baseUrl.toHttpUrl()
    }

    /**
     * Holds the stream subscriptions of the selection test, so none outlives the test.
     */
    private val disposables = CompositeDisposable()

    @After
    fun stop() {
        disposables.dispose()
        server.close()
    }

    /**
     * Wraps the given fields under an "object" key, the shape every page entry takes here.
     */
    private fun obj(vararg pairs: Pair<String, Any?>) = mapOf("object" to mapOf(*pairs))

    /**
     * Loads config, runs update and takes the first table the stream emits. Each wait is bounded
     * to 20 seconds, and the cast requires Success.
     */
    private fun table(): WorldCupTable {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val uc = component.worldCupGraph().worldCupDataUCProvider.get()
        uc.update("en").timeout(20, TimeUnit.SECONDS).blockingAwait()
        return (uc.rxWorldCupTable.timeout(20, TimeUnit.SECONDS).blockingFirst() as FallibleInstance.Success).instance
    }

    @Test
    fun `the table joins the page's groups, play-off and finished matches with the line`() {
        // The page has three teams, two groups and two stages. Match m1 links to line event 1003
        // with no result. Match m2 links to event 900, is finished 2:1 and sits in the final
        // stage. The final's standings list m2 and a placeholder p9.
        server.area<ContentArea>().put("Content.Championat", "euro-2024", mapOf(
            "caption" to "Euro",
            "resultSegmentIds" to listOf(101),
            "segmentIds" to listOf(102),
            "teams" to listOf(obj("teamId" to 1, "caption" to "Spain", "regionId" to 3), obj("teamId" to 2, "caption" to "Italy"),
                obj("teamId" to 3, "caption" to "France")),
            "groups" to listOf(obj("groupCode" to 1, "caption" to "A", "teamIds" to listOf(1, 2)),
                obj("groupCode" to 2, "caption" to "B", "teamIds" to listOf(3))),
            "stages" to listOf(obj("stageCode" to 1, "caption" to "Groups"), obj("stageCode" to 6, "caption" to "Final")),
            "events" to listOf(
                obj("id" to "m1", "eventId" to 1003, "team1Id" to 3, "startTime" to 4_102_444_800_000L, "stageCode" to 1,
                    "matchStageCode" to 2),
                obj("id" to "m2", "eventId" to 900, "team1Id" to 1, "team2Id" to 2, "finished" to true, "score1" to 2,
                    "score2" to 1, "stageCode" to 6),
            ),
            "playOffStandings" to listOf(obj("stageCode" to 6, "events" to listOf(
                obj("id" to "m2"), obj("id" to "p9", "team1Name" to "Winner A", "team2Name" to "Winner B")))),
        ))

        val table = table()

        assertEquals("Euro", table.tournamentName)
        // The group of the next match to play is shown first.
        assertEquals(listOf(1 to 2, 2 to 2), table.rounds.map { it.groupCode to it.defaultGroupCode })
        // The region id given as the number 3 comes back as the string "3" on Spain's flag.
        assertEquals("3", table.rounds.first().teams.first().countryFlag?.regionId)
        val final = table.playOffRounds.standings!!.single()
        assertEquals("Final", final.stageName)
        // m2 resolves to event 900. The placeholder p9 has no event id, so its id is null.
        assertEquals(listOf(900, null), final.events.map { it.eventID })
        // The placeholder's team name comes from team1Name instead of a team id.
        assertEquals(listOf("Spain", "Winner A"), final.events.map { it.eventType.team1Name })
        // Scores come back as strings, so score1 2 becomes "2".
        assertEquals("2", final.events.first().eventScores.mainTimeScore?.team1Score?.currScore)
        // These event ids come from the server's line, not from the page's events.
        assertEquals(listOf(1001, 1002), table.outcomesDiscipline?.tournaments?.flatMap { it.events }?.map { it.eventID })
        assertEquals(listOf(1003), table.tournamentDiscipline?.tournaments?.flatMap { it.events }?.map { it.eventID })
        // The schedule: the finished match from the page (its score and stage), the open one from the line.
        val schedule = table.scheduleItems!!.associateBy { it.event.eventID }
        // Only the finished match from the page (900) and the open one from the line (1003)
        // appear.
        assertEquals(setOf(900, 1003), schedule.keys)
        val finished = schedule.getValue(900)
        assertTrue(finished.event.eventTime is EventTime.Finished)
        assertEquals("Final", finished.stageName)
        assertEquals(listOf("2", "1"), finished.event.eventScores?.mainTimeScore?.let { listOf(it.team1Score.currScore, it.team2Score.currScore) })
        // The finished match's second team is found by its team2Id, 2.
        assertEquals("Italy", (finished.event.eventType as EventType.FullTeamEvent).team2Name)
        // The open match carries its match stage code, not its stage code.
        assertEquals(2, schedule.getValue(1003).matchCode)
        // The first stage title is the caption of stage code 1.
        assertEquals("Groups", table.firstStageTitle)
    }

    @Test
    fun `a quote chosen in the bet slip is marked in the table's line and schedule`() {
        // An account with a balance is created, and it is signed in below before the bet slip is
        // used.
        server.accounts.create("bettor@example.com", "secret-1").saldo = 1_000.0
        // A minimal page: segment 102 and one match linked to event 1003. This makes the
        // tournament discipline and the schedule each hold a single event.
        server.area<ContentArea>().put("Content.Championat", "euro-2024", mapOf(
            "segmentIds" to listOf(102), "events" to listOf(obj("id" to "m1", "eventId" to 1003))))
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        ProcessAccess.signIn(component, "bettor@example.com", "secret-1")
        val betUC = BetSlipAccess.betUC(component)
        val uc = component.worldCupGraph().worldCupDataUCProvider.get()
        // Tables are collected from the stream while the polling loop reads the list, hence a
        // copy-on-write list.
        val tables = CopyOnWriteArrayList<WorldCupTable>()
        // Any error from the bet slip's state stream is rethrown as an AssertionError.
        disposables.addAll(
            betUC.createStateEventsStream().subscribe({}, { throw AssertionError(it) }),
            uc.rxWorldCupTable.subscribe { tables += (it as FallibleInstance.Success).instance },
        )
        uc.update("en").timeout(20, TimeUnit.SECONDS).blockingAwait()
        // For one table, gives the selected flags of market 1's quotes, first on the tournament
        // event and then on the schedule event. A null at any step gives a null entry.
        fun selected(table: WorldCupTable?) = listOf(
            table?.tournamentDiscipline?.tournaments?.single()?.events?.single(),
            table?.scheduleItems?.single()?.event,
        ).map { event -> event?.quotesByMarketID?.getValue(1)?.single()?.quotes?.map { it.isSelected } }
        // Polls for up to 15 seconds until the first quote's flag of the latest table equals
        // first. Each round advances the main looper 50 ms and sleeps 20 ms. The last state is
        // returned even on timeout, so the assertion shows what was seen.
        fun awaitSelected(first: Boolean): List<List<Boolean>?> {
            val until = System.currentTimeMillis() + 15_000
            while (selected(tables.lastOrNull()).first()?.first() != first && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
            return selected(tables.lastOrNull())
        }
        // Before any selection, all three quotes are unselected in both places.
        assertEquals(listOf(listOf(false, false, false), listOf(false, false, false)), awaitSelected(false))

        // Selects quote 921 of event 1003, waiting up to 10 seconds for the bet slip.
        betUC.selectCouponItem(CouponItem(
            lineType = LineType.UPCOMING, disciplineID = 1, rootEventID = 1003, eventID = 1003, eventKindID = null,
            eventName = "A - B", score = null to null, specialScore = null, isScoreHiddenFromUser = false,
            startTimeMillis = null, liveTimer = null, quoteID = 921, quoteName = "1", quoteValue = 2.0, paramValue = null,
            lowParamValue = null, highParamValue = null, paramString = null, hasFlexParam = null, isEventBlocked = false,
            isEventFinished = false, isQuoteBlocked = false, isQuoteRemoved = false, isIncompatible = null, isCombo = false,
            analyticsInfo = null, lastUpdateError = null, comboVariants = null, comboParts = null,
        )).blockingAwait(10, TimeUnit.SECONDS)
        // The chosen quote, the first of market 1, is now marked in both the line and the
        // schedule.
        assertEquals(listOf(listOf(true, false, false), listOf(true, false, false)), awaitSelected(true))
    }
}
