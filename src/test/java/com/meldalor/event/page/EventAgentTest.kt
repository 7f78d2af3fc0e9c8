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
import com.meldalor.event.api.domain.agent.IEventAgent
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.visualsettings.commons.domain.repository.VisualFavoriteSettingsRepository
import com.solrerix.app.di.EventGraph
import com.solrerix.app.di.EventPageGraph
import com.solrerix.app.di.SportGraph
import com.solrerix.app.di.TopGraph
import com.solrerix.core.common.data.Some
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
    private val gson = Gson()
    private val schedulers = object : ISchedulerProvider {
        override val ioScheduler: Scheduler = Schedulers.io()
        override val computationScheduler: Scheduler = Schedulers.computation()
        override val uiScheduler: Scheduler = Schedulers.trampoline()
    }

    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    private fun <T> provider(value: () -> T) = Provider { value() }

    @Before
    fun setUp() {
        server = StubServer().start()
        val json = object : IJSONConverter {
            override fun serialize(obj: Any): String = gson.toJson(obj)
            override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
        }
        val config = gson.fromJson(server.area<ConfigArea>().config("127.0.0.1:${server.port}", "fbc", false).toString(), ConfigDTO::class.java)
        holder = LoadBalancerHolder(
            stub<IConfigController> { if (it == "getConfig") config else null }, OkHttpClient.Builder(), json,
            stub<IAppMetaInfo> { if (it == "isDebug") false else null }, ApplicationProvider.getApplicationContext(),
        )
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        val clock = object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() }
        val device = stub<IDeviceInfo> { when (it) { "getSysId" -> 21; "getLocaleISO2" -> "en"; "getLocaleISO3" -> "eng"; else -> null } }
        val scope = com.meldalor.core.scopeMarketOf(null)
        val session = stub<ISessionNetworkingProxy> { null }
        val content = ContentRepositoryRx(ApplicationProvider.getApplicationContext(),
            ContentDataSource(OkHttpClient.Builder(), GsonBuilder(), holder, session, clock, device, scope), json, device, schedulers)
        val features = stub<IAppFeatures> {
            when (it) {
                "getStaticUrl" -> "https://static.example"
                "getEventsSettings" -> IAppFeatures.EventsSettings(IAppFeatures.EventsSettings.DisplayedScore(listOf(1)))
                "getShootoutsSettings" -> IAppFeatures.ShootoutsSettings(emptyList(), emptyList())
                "getOvertimeSettings" -> IAppFeatures.OvertimeSettings(IAppFeatures.OvertimeSettings.MeldalorOvertime(false, emptyList()), emptyList())
                else -> null
            }
        }
        val runtimeData = RuntimeData(mutableMapOf())
        val cache = PaperCacheFactory(clock)
        val sport = SportGraph(
            provider { OkHttpClient.Builder() }, provider { GsonBuilder() }, provider { holder }, provider { session },
            provider { clock }, provider { device }, provider { scope }, provider { content }, provider { runtimeData },
            provider { features }, provider { stub<IAppMetaInfo> { null } }, provider { stub<IThemeManager> { null } },
        )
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
        agent = EventPageGraph(
            event::eventRepository, sport::logoRepository, top.sportRepositoryProvider,
            top.specialTablesCatalogRepositoryProvider, top.sportUCTournamentsMapperProvider, provider { locale },
        ).eventAgent()
    }

    @After
    fun tearDown() {
        holder.stopUpdating()
        server.close()
    }

    @Test
    fun theEventPageLoadsItsLineupLayoutsAndTeamLogos() {
        val signals = agent.rxDataReceivedSignal.test()
        val logos = agent.rxLogos.test()

        assertTrue(agent.loadLineup(1001, LineType.LIVE, 1).blockingAwait(10, TimeUnit.SECONDS))

        val lineup = (agent.rxLineupData.blockingFirst() as FallibleInstance.Success).instance
        assertEquals("Arsenal" to "Chelsea", lineup.mainEvent.team1Name to lineup.mainEvent.team2Name)
        assertEquals(listOf(2.1, 3.4, 3.5), lineup.mainEvent.quotes.map { it.value })
        // The page's layouts come with it, and the signal that the event's data came in.
        val catalog = (agent.rxEventCatalog.blockingFirst() as FallibleInstance.Success).instance
        assertEquals(listOf("All"), catalog.getActualConfig(1, LineType.LIVE)!!.tabs.map { it.title })
        signals.assertValue(LineType.LIVE)
        // No outright tables for this tournament: the outright list is there, and empty.
        assertEquals(Some(emptyList<Any>()), agent.rxOutrightTournaments.blockingFirst())
        // Both teams' logos (football teams have them).
        logos.awaitCount(2)
        assertEquals(setOf(10011, 10012), logos.values().last().keys)
    }

    @Test
    fun anOutrightTableListsItsTournamentsEventsWithTheLineup() {
        server.area<EventArea>().outrightTables[101] = listOf(102)

        assertTrue(agent.loadLineup(1001, LineType.UPCOMING, 1).blockingAwait(10, TimeUnit.SECONDS))

        val tournaments = agent.rxOutrightTournaments.blockingFirst().toNullable()!!
        assertEquals(listOf(102 to "Spain. La Liga"), tournaments.map { it.tournamentID to it.tournamentName })
        assertEquals(listOf(1003), tournaments.single().events.map { it.eventID })
        // The lineup carries the outright events next to the main event.
        val lineup = (agent.rxLineupData.blockingFirst() as FallibleInstance.Success).instance
        assertEquals(listOf(1003), lineup.outrightTournamentEvents!!.map { it.eventId })
    }

    @Test
    fun aFailedReloadKeepsTheLoadedLineupAndThePageKeepsPolling() {
        assertTrue(agent.loadLineup(1001, LineType.LIVE, 1).blockingAwait(10, TimeUnit.SECONDS))
        val signals = agent.rxDataReceivedSignal.test()
        // The event leaves the line: the next packet fails.
        server.area<LineArea>().events.removeIf { it.id == 1001 }

        assertTrue(agent.loadLineup(1001, LineType.LIVE, 1).blockingAwait(10, TimeUnit.SECONDS))

        val lineup = agent.rxLineupData.blockingFirst()
        assertTrue(lineup is FallibleInstance.Success)
        assertEquals("Arsenal", (lineup as FallibleInstance.Success).instance.mainEvent.team1Name)
        // The lineup held is still good, so the page is told to poll again.
        signals.assertValue(LineType.LIVE)
    }
}
