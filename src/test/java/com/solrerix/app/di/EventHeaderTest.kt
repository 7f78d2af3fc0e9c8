/*
 * Checks the event page's team header that the header use case builds over a page part from
 * eventScreenGraph, with a local StubServer as the backend. Each test starts the backend by
 * loading the config and then the load balancer. It creates an interaction on the use case with a
 * ScopesProvider, sets event 1001 and subscribes a TestObserver to rxHeaderState. It then loads
 * the live lineup through the page's event agent and reads the recorded header states. The After
 * hook disposes the scopes' disposables, stops the load balancer only if it started, and closes
 * the server.
 */
package com.solrerix.app.di

import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.core.sportbook.api.EventLiveFilterInfo
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.TranslationInfo
import com.meldalor.event.api.domain.model.TranslationPickerItem
import com.meldalor.event.api.domain.model.translationagent.TranslationType
import com.meldalor.event.api.ui.state.EventHeaderState
import com.meldalor.event.commons.ui.vo.eventheader.EventFullTeamVO
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stub.server.StubServer

/**
 * The event page's header as the program joins it on the stand-in backend: an event screen's page
 * part ([EventScreenGraph.eventPage]) loads the event's lineup, and the header's use case
 * ([EventScreenGraph.eventHeaderUC]) turns it into the team header.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class EventHeaderTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    /**
     * The component's backend URL is set to the server's base URL at construction, before
     * startBackend, so the config and lineup loads below go to this server.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * Holds the subscriptions of the interactions created on it; stop() disposes them through
     * onClearDisposables.
     */
    private val scopes = ScopesProvider()

    /**
     * Set only after the load balancer reports ready, so stop() calls stopUpdating() only when
     * updating actually began.
     */
    private var started = false

    private fun startBackend() {
        // The config must be loaded before the load balancer starts; timeout turns a hang into a
        // TimeoutException instead of a blocked test.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // blockingAwait returns false when 10 s pass without completion, which fails the
        // assertion.
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        started = true
    }

    @After
    fun stop() {
        // The interaction subscriptions go first, so no header pipeline is still running when the
        // load balancer stops and the server closes.
        scopes.onClearDisposables.dispose()
        if (started) ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    @Test
    fun `the event header shows the loaded live event's teams`() {
        startBackend()
        val graph = component.eventScreenGraph
        val page = graph.eventPage()
        val headerUC = graph.eventHeaderUC(page)
        val interaction = headerUC.createInteraction(scopes)
        interaction.setEventId(1001)
        // test() records every emitted header state in order; values() reads that list, and its
        // last entry is the newest state.
        val states = headerUC.rxHeaderState.test()

        // The lineup load is what lets the header emit team data; a load not done within 10 s
        // fails here.
        assertTrue(page.eventAgent().loadLineup(1001, LineType.LIVE, 1).blockingAwait(10, TimeUnit.SECONDS))

        // Blocks until at least one state is recorded, up to RxJava's default wait.
        states.awaitCount(1)
        val header = states.values().last()
        // single() fails if the header holds no team item or more than one.
        val teams = header.items.filterIsInstance<EventFullTeamVO>().single()
        // The team names are text values resolved with the application context, so they can be
        // compared as plain strings.
        assertEquals("Arsenal" to "Chelsea", teams.team1[app] to teams.team2[app])
        // The stand-in line plays this event live: the live team header.
        assertEquals(LineType.LIVE, header.lineType)
        assertTrue(teams.isLive)
        states.dispose()
    }

    @Test
    fun `the header shows the opening screen's prefetched event until the lineup replaces it`() {
        startBackend()
        val graph = component.eventScreenGraph
        val page = graph.eventPage()
        val headerUC = graph.eventHeaderUC(page)
        val interaction = headerUC.createInteraction(scopes)
        interaction.setEventId(1001)
        // The prefetch info is set before subscribing, so the first recorded state can already
        // carry it without any lineup.
        interaction.setEventPrefetchInfo(
            EventPrefetchInfo(1001, 1, "Arsenal - Chelsea", "Arsenal FC", "Chelsea FC", 1, 0, tournamentName = "England. Premier League",
                tournamentId = 101, translationInfo = TranslationInfo(emptySet()), isFinished = false, lineType = LineType.LIVE,
                hasCyberSportStatistics = false)
        )
        val states = headerUC.rxHeaderState.test()

        // Before any lineup: the prefetched teams, at once.
        val prefetched = states.values().single().items.filterIsInstance<EventFullTeamVO>().single()
        // The prefetched names differ from the lineup's, so this state can be told apart from the
        // one the lineup produces.
        assertEquals("Arsenal FC" to "Chelsea FC", prefetched.team1[app] to prefetched.team2[app])

        assertTrue(page.eventAgent().loadLineup(1001, LineType.LIVE, 1).blockingAwait(10, TimeUnit.SECONDS))

        // Two states: the prefetched one, then the one built from the lineup, which replaces the
        // team names.
        states.awaitCount(2)
        val loaded = states.values().last().items.filterIsInstance<EventFullTeamVO>().single()
        assertEquals("Arsenal" to "Chelsea", loaded.team1[app] to loaded.team2[app])
        states.dispose()
    }

    @Test
    fun `opened from the live filter's video, the header's picker selects the video`() {
        startBackend()
        val graph = component.eventScreenGraph
        val page = graph.eventPage()
        val headerUC = graph.eventHeaderUC(page)
        val interaction = headerUC.createInteraction(scopes)
        interaction.setEventId(1001)
        val states = headerUC.rxHeaderState.test()

        assertTrue(page.eventAgent().loadLineup(1001, LineType.LIVE, 1).blockingAwait(10, TimeUnit.SECONDS))

        // The event's video provider (a signed-out viewer's video asks to sign in) joins the picker after the event's info;
        // the filter looks at the picker's first two bundles only, so it is set once the video is there.
        val deadline = System.currentTimeMillis() + 10_000
        // Nothing gives a count to await here, so values() is polled every 50 ms; one 10 s
        // deadline covers this wait and the next.
        while (System.currentTimeMillis() < deadline && states.values().lastOrNull()?.pickerItems?.any { it.isVideo() } != true) {
            Thread.sleep(50)
        }
        // The filter is set only now because, as noted above, it looks only at the picker's first
        // two bundles.
        interaction.setEventLiveFilterInfo(EventLiveFilterInfo.VIDEO)
        // The selection follows the picker's items (the header is throttled): wait for it, or time out.
        while (System.currentTimeMillis() < deadline && states.values().lastOrNull()?.isVideoSelected() != true) {
            Thread.sleep(50)
        }
        val header = states.values().last()
        // The selected index must be the first HLS item's index; if the wait timed out, this
        // fails.
        assertEquals(header.pickerItems.indexOfFirst { it.isVideo() }, header.selectedItemIndex)
        // A positive index means the video is not the first item, so selecting it changed the
        // selection rather than matching a default.
        assertTrue(header.selectedItemIndex!! > 0)
        states.dispose()
    }

    /**
     * True only once the picker holds a video item and the selection points at the first one.
     */
    private fun EventHeaderState.isVideoSelected() =
        pickerItems.any { it.isVideo() } && selectedItemIndex == pickerItems.indexOfFirst { it.isVideo() }

    /**
     * A picker item counts as video only as a Simple item of type Hls.
     */
    private fun TranslationPickerItem.isVideo() =
        this is TranslationPickerItem.Simple && translationType == TranslationType.Hls
}
