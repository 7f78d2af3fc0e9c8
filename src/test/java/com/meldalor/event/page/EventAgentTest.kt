/*
 * Builds the event page's graphs by hand over a running StubServer and checks what the event agent
 * and the statistics use case publish after loadLineup. setUp starts the server and waits until
 * the load balancer holder is ready against the server's own config. It then wires SportGraph,
 * EventGraph and TopGraph from shared instances into EventPageGraph, and takes both the agent and
 * the statistics use case from that one page graph. Each test edits the server's areas first,
 * calls loadLineup and blocks for at most ten seconds, then reads the agent's streams with
 * blockingFirst or test observers. tearDown stops the holder before closing the server and clears
 * the cached catalog.
 */
package com.meldalor.event.page

import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.betting.api.domain.usecase.IBetUC
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.data.cash.PaperCacheFactory
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.content.impl.fon.domain.ContentRepositoryRx
import com.meldalor.core.content.impl.fon.network.ContentDataSource
import com.meldalor.core.profile.api.domain.IFavoriteDisciplinesUC
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.event.TeamEventResult
import com.meldalor.event.api.domain.agent.IEventAgent
import com.meldalor.event.api.domain.usecase.IEventStatisticUC
import com.meldalor.event.commons.domain.provider.IBroadcastProvider
import com.solrerix.core.common.data.None
import io.reactivex.Single
import stub.server.StatisticsArea
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.visualsettings.commons.domain.repository.VisualFavoriteSettingsRepository
import com.solrerix.app.di.EventGraph
import com.solrerix.app.di.EventPageGraph
import com.solrerix.app.di.SportGraph
import com.solrerix.app.di.TopGraph
import com.solrerix.core.common.data.Some
import io.paperdb.Paper
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ConfigArea
import stub.server.EventArea
import stub.server.LineArea
import stub.server.StubServer

/**
 * The event page's agent as the graph wires it ([EventPageGraph] on the event repository, the
 * line's repositories and mapper) against the stand-in line server: the lineup, the page layouts,
 * the teams' logos and the outright tournaments of the event's tournament.
 */
@RunWith(RobolectricTestRunner::class)
class EventAgentTest {

    private lateinit var server: StubServer
    private lateinit var holder: LoadBalancerHolder
    private lateinit var agent: IEventAgent
    private lateinit var statistics: IEventStatisticUC
    private val gson = Gson()
    /**
     * ioScheduler and computationScheduler are real thread pools, so results arrive off the test
     * thread and the tests block for them. uiScheduler is trampoline, which runs UI-scheduled work
     * on whichever thread schedules it, with no Android main looper needed.
     */
    private val schedulers = object : ISchedulerProvider {
        override val ioScheduler: Scheduler = Schedulers.io()
        override val computationScheduler: Scheduler = Schedulers.computation()
        override val uiScheduler: Scheduler = Schedulers.trampoline()
    }

    /**
     * Builds a java.lang.reflect.Proxy for interface T whose every call, whatever its arguments,
     * returns answer(method name); unmatched names get null. A method with a primitive return type
     * must be answered, because the proxy throws NullPointerException when it cannot unbox null.
     * Calls to toString, hashCode and equals go through answer too.
     */
    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    /**
     * The Provider runs value on every get(): provider { OkHttpClient.Builder() } hands each
     * caller a new builder, while provider { holder } returns the same instance every time.
     */
    private fun <T> provider(value: () -> T) = Provider { value() }

    @Before
    fun setUp() {
        server = StubServer().start()
        val json = object : IJSONConverter {
            override fun serialize(obj: Any): String = gson.toJson(obj)
            override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
        }
        // ConfigArea builds the config around this server's host and port, so the holder is
        // configured to reach this server; Gson turns it into the ConfigDTO that the config
        // controller stub returns from getConfig.
        val config = gson.fromJson(server.area<ConfigArea>().config("127.0.0.1:${server.port}", "fbc", false).toString(), ConfigDTO::class.java)
        holder = LoadBalancerHolder(
            stub<IConfigController> { if (it == "getConfig") config else null }, OkHttpClient.Builder(), json,
            stub<IAppMetaInfo> { if (it == "isDebug") false else null }, ApplicationProvider.getApplicationContext(),
        )
        // blockingAwait with a timeout returns false if the holder is not ready within ten seconds
        // and rethrows an error, so setUp fails here rather than in a later request.
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        val clock = object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() }
        val device = stub<IDeviceInfo> { when (it) { "getSysId" -> 21; "getLocaleISO2" -> "en"; "getLocaleISO3" -> "eng"; else -> null } }
        val scope = com.meldalor.core.scopeMarketOf(null)
        val session = stub<ISessionNetworkingProxy> { null }
        val content = ContentRepositoryRx(ApplicationProvider.getApplicationContext(),
            ContentDataSource(OkHttpClient.Builder(), GsonBuilder(), holder, session, clock, device, scope), json, device, schedulers)
        // Only the getters listed below answer; every other IAppFeatures method returns null.
        val features = stub<IAppFeatures> {
            when (it) {
                "getStaticUrl" -> "https://static.example"
                "getEventsSettings" -> IAppFeatures.EventsSettings(IAppFeatures.EventsSettings.DisplayedScore(listOf(1)))
                "getShootoutsSettings" -> IAppFeatures.ShootoutsSettings(emptyList(), emptyList())
                "getOvertimeSettings" -> IAppFeatures.OvertimeSettings(IAppFeatures.OvertimeSettings.MeldalorOvertime(false, emptyList()), emptyList())
                // The statistics service on the line host.
                "getMeldalorStatistics" -> IAppFeatures.MeldalorStatistics(true, null)
                else -> null
            }
        }
        // runtimeData and cache are created once and passed to every graph that takes them, so
        // those graphs read and write the same map and the same cache.
        val runtimeData = RuntimeData(mutableMapOf())
        val cache = PaperCacheFactory(clock)
        val sport = SportGraph(
            provider { OkHttpClient.Builder() }, provider { GsonBuilder() }, provider { holder }, provider { session },
            provider { clock }, provider { device }, provider { scope }, provider { content }, provider { runtimeData },
            provider { features }, provider { stub<IAppMetaInfo> { null } }, provider { stub<IThemeManager> { null } },
        )
        // EventGraph gets its line data source from SportGraph, and TopGraph takes SportGraph
        // itself, so both build on the one sport graph above.
        val event = EventGraph(
            provider { OkHttpClient.Builder() }, provider { GsonBuilder() }, provider { holder }, provider { session },
            provider { clock }, provider { device }, provider { ApplicationProvider.getApplicationContext() },
            provider { content }, provider { stub<IAppMetaInfo> { null } }, provider { features },
            provider { sport.lineMobileDataSource() }, provider { schedulers }, provider { cache }, provider { runtimeData },
        )
        val top = TopGraph(
            sport, provider { ApplicationProvider.getApplicationContext() }, provider { OkHttpClient.Builder() },
            provider { GsonBuilder() }, provider { holder }, provider { session }, provider { clock }, provider { device },
            provider { scope }, provider { content }, provider { features }, provider { cache },
            provider { stub<IBetUC> { null } }, provider { stub<IFavoriteDisciplinesUC> { null } },
            provider { VisualFavoriteSettingsRepository(ApplicationProvider.getApplicationContext()) },
        )
        val locale = stub<ILocaleManager> { if (it == "getLocale") Locale.ENGLISH else null }
        // event::eventRepository and sport::logoRepository act as providers that call into those
        // graphs on each get(), and the top graph hands over its own providers. The analytics stub
        // answers getAnalyticsId with Single.just(None), so no analytics id is present; its other
        // methods return null.
        val page = EventPageGraph(
            event::eventRepository, sport::logoRepository, top.sportRepositoryProvider,
            top.specialTablesCatalogRepositoryProvider, top.sportUCTournamentsMapperProvider, provider { locale },
            provider { OkHttpClient.Builder() }, provider { GsonBuilder() }, provider { holder }, provider { session },
            provider { clock }, provider { features }, provider { schedulers },
            provider { stub<ISessionController.Watcher> { null } }, provider { device },
            provider { stub<IAnalyticsController> { if (it == "getAnalyticsId") Single.just(None) else null } },
            provider { content }, provider { stub<IBroadcastProvider> { null } }, provider { stub<IThemeManager> { null } },
            provider { stub<IAppMetaInfo> { null } },
        )
        // Both come from the same page graph: the statistics tests load through the agent and then
        // read the use case, so it must see the lineup the agent loaded.
        agent = page.eventAgent()
        statistics = page.eventStatisticUC()
    }

    @After
    fun tearDown() {
        // The holder's updating stops before the server it is configured against is closed.
        holder.stopUpdating()
        server.close()
        // The special tables catalog is cached for the process (Paper): leave none for the next test.
        Paper.book("sport_catalog_cache").delete("sport_catalog_key_en")
    }

    @Test
    fun theEventPageLoadsItsLineupLayoutsAndTeamLogos() {
        // Both observers subscribe before the load, so they record everything the load emits.
        val signals = agent.rxDataReceivedSignal.test()
        val logos = agent.rxLogos.test()

        // blockingAwait returns true only if the load completes within ten seconds; an error from
        // the load would be rethrown here.
        assertTrue(agent.loadLineup(1001, LineType.LIVE, 1).blockingAwait(10, TimeUnit.SECONDS))

        val lineup = (agent.rxLineupData.blockingFirst() as FallibleInstance.Success).instance
        assertEquals("Arsenal" to "Chelsea", lineup.mainEvent.team1Name to lineup.mainEvent.team2Name)
        assertEquals(listOf(2.1, 3.4, 3.5), lineup.mainEvent.quotes.map { it.value })
        // The page's layouts come with it, and the signal that the event's data came in.
        val catalog = (agent.rxEventCatalog.blockingFirst() as FallibleInstance.Success).instance
        // getActualConfig picks the layout for key 1 and LIVE; the !! fails the test with a
        // NullPointerException if there is none.
        assertEquals(listOf("All"), catalog.getActualConfig(1, LineType.LIVE)!!.tabs.map { it.title })
        // assertValue requires exactly one emission, so a single load signals once, with its
        // LineType.
        signals.assertValue(LineType.LIVE)
        // No outright tables for this tournament: the outright list is there, and empty.
        assertEquals(Some(emptyList<Any>()), agent.rxOutrightTournaments.blockingFirst())
        // Both teams' logos (football teams have them).
        logos.awaitCount(2)
        // awaitCount waits for two emitted maps or its timeout and does not fail by itself; the
        // check is that the last map's keys are exactly these two ids.
        assertEquals(setOf(10011, 10012), logos.values().last().keys)
    }

    @Test
    fun anOutrightTableListsItsTournamentsEventsWithTheLineup() {
        // Set before loading, so the load of event 1001 sees 102 as an outright table of
        // tournament 101.
        server.area<EventArea>().outrightTables[101] = listOf(102)

        assertTrue(agent.loadLineup(1001, LineType.UPCOMING, 1).blockingAwait(10, TimeUnit.SECONDS))

        // toNullable()!! fails the test if the agent emitted None instead of a list.
        val tournaments = agent.rxOutrightTournaments.blockingFirst().toNullable()!!
        assertEquals(listOf(102 to "Spain. La Liga"), tournaments.map { it.tournamentID to it.tournamentName })
        assertEquals(listOf(1003), tournaments.single().events.map { it.eventID })
        // The lineup carries the outright events next to the main event.
        val lineup = (agent.rxLineupData.blockingFirst() as FallibleInstance.Success).instance
        // outrightTournamentEvents is nullable; the !! fails the test when the lineup carries
        // none.
        assertEquals(listOf(1003), lineup.outrightTournamentEvents!!.map { it.eventId })
    }

    @Test
    fun aFailedReloadKeepsTheLoadedLineupAndThePageKeepsPolling() {
        assertTrue(agent.loadLineup(1001, LineType.LIVE, 1).blockingAwait(10, TimeUnit.SECONDS))
        // Subscribed only after the first load has completed; assertValue below requires exactly
        // one LIVE from then on.
        val signals = agent.rxDataReceivedSignal.test()
        // The event leaves the line: the next packet fails.
        server.area<LineArea>().events.removeIf { it.id == 1001 }

        // The reload still completes: blockingAwait would rethrow if the failed packet ended the
        // Completable with an error.
        assertTrue(agent.loadLineup(1001, LineType.LIVE, 1).blockingAwait(10, TimeUnit.SECONDS))

        // The failed reload does not replace the held lineup: rxLineupData still gives a Success
        // with the first load's teams.
        val lineup = agent.rxLineupData.blockingFirst()
        assertTrue(lineup is FallibleInstance.Success)
        assertEquals("Arsenal", (lineup as FallibleInstance.Success).instance.mainEvent.team1Name)
        // The lineup held is still good, so the page is told to poll again.
        signals.assertValue(LineType.LIVE)
    }

    @Test
    fun anUpcomingMatchShowsEachTeamsLastResultsWhenEnoughAreKnown() {
        // In each Match the first number is the team's own goals, as the expected results below
        // show: 2-1 gives WIN and 0-2 gives LOSS.
        val area = server.area<StatisticsArea>()
        // Liverpool (team 10021): most recent first.
        area.played[10021] = listOf(
            StatisticsArea.Match(2, 1),
            StatisticsArea.Match(1, 1, penalties = 4 to 3),
            StatisticsArea.Match(0, 2),
            StatisticsArea.Match(1, 2, extraTime = true),
            StatisticsArea.Match(2, 2),
            StatisticsArea.Match(3, 0),
        )
        // Everton (team 10022): too few matches to show.
        area.played[10022] = listOf(StatisticsArea.Match(1, 0), StatisticsArea.Match(0, 0))

        // Event 1002 is loaded as UPCOMING, the case in which the teams' past results are
        // requested.
        assertTrue(agent.loadLineup(1002, LineType.UPCOMING, 1).blockingAwait(10, TimeUnit.SECONDS))

        // Traced against the expected list: 2-1 is WIN, 1-1 with penalties 4-3 is
        // WIN_IN_EXTRA_TIME, 0-2 is LOSS, 1-2 after extra time is LOSS_IN_EXTRA_TIME, 2-2 is DRAW;
        // the sixth match, 3-0, falls outside the last five.
        val results = statistics.rxTeamsStatistics.blockingFirst()
        // The last five, a shoot-out won counting as a win after extra time.
        assertEquals(
            listOf(TeamEventResult.WIN, TeamEventResult.WIN_IN_EXTRA_TIME, TeamEventResult.LOSS,
                TeamEventResult.LOSS_IN_EXTRA_TIME, TeamEventResult.DRAW),
            results.team1Results,
        )
        // Two matches are too few, so the second team gets an empty list, not a partial one.
        assertEquals(emptyList<TeamEventResult>(), results.team2Results)
    }

    @Test
    fun aLiveMatchAsksForNoTeamResults() {
        // Five results are available for 10011, so the empty results below come from the event
        // being live, not from missing data.
        server.area<StatisticsArea>().played[10011] = List(5) { StatisticsArea.Match(1, 0) }

        assertTrue(agent.loadLineup(1001, LineType.LIVE, 1).blockingAwait(10, TimeUnit.SECONDS))

        val results = statistics.rxTeamsStatistics.blockingFirst()
        assertEquals(emptyList<TeamEventResult>() to emptyList<TeamEventResult>(), results.team1Results to results.team2Results)
        // server.log records the requested paths; none may contain the participant results
        // endpoint, so a live load sends no such request at all.
        assertTrue(server.log.none { it.contains("ssis/api/participant") })
    }
}
