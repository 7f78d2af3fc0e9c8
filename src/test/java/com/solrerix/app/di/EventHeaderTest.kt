package com.solrerix.app.di

import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.core.sportbook.api.event.LineType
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
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val scopes = ScopesProvider()

    private var started = false

    private fun startBackend() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        started = true
    }

    @After
    fun stop() {
        scopes.onClearDisposables.dispose()
        if (started) ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    @Test
    fun `the event header shows the loaded event's teams`() {
        startBackend()
        val graph = component.eventScreenGraph
        val page = graph.eventPage()
        val headerUC = graph.eventHeaderUC(page)
        val interaction = headerUC.createInteraction(scopes)
        interaction.setEventId(1001)
        val states = headerUC.rxHeaderState.test()

        assertTrue(page.eventAgent().loadLineup(1001, LineType.UPCOMING, 1).blockingAwait(10, TimeUnit.SECONDS))

        states.awaitCount(1)
        val header = states.values().last()
        val teams = header.items.filterIsInstance<EventFullTeamVO>().single()
        assertEquals("Arsenal" to "Chelsea", teams.team1[app] to teams.team2[app])
        assertEquals(LineType.UPCOMING, header.lineType)
        states.dispose()
    }
}
