/*
 * Builds the event repository by hand from EventGraph and SportGraph, wiring small local stubs and
 * a StubServer, then checks live event loading, merging a newer packet onto the previous one,
 * catalog versioning and the Resource form of getEvent. setUp starts the server, reads its config
 * into a LoadBalancerHolder and waits until the holder is ready before building anything that
 * talks to the network; tearDown stops the holder and closes the server. Interfaces the graphs
 * need only lightly are JDK dynamic proxies that answer by method name alone.
 */
package com.meldalor.event.commons

import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.data.cash.PaperCacheFactory
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.content.impl.fon.domain.ContentRepositoryRx
import com.meldalor.core.content.impl.fon.network.ContentDataSource
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.event.api.domain.model.EventDataBundle
import com.meldalor.event.api.domain.repository.IEventRepositoryRx
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.solrerix.app.di.EventGraph
import com.solrerix.app.di.SportGraph
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ConfigArea
import stub.server.EventArea
import stub.server.StubServer

/** The event page's repository against the stand-in line server: lineup packets, live info, the page layouts. */
@RunWith(RobolectricTestRunner::class)
class EventRepositoryTest {

    /**
     * All four are set in setUp before each test.
     */
    private lateinit var server: StubServer
    private lateinit var holder: LoadBalancerHolder
    private lateinit var repository: IEventRepositoryRx
    private lateinit var content: IContentRepositoryRx
    private val gson = Gson()
    private val schedulers = object : ISchedulerProvider {
        override val ioScheduler: Scheduler = Schedulers.io()
        override val computationScheduler: Scheduler = Schedulers.computation()
        // Trampoline runs UI-scheduler work at once on the calling thread, so blockingGet callers
        // need no main looper for it.
        override val uiScheduler: Scheduler = Schedulers.trampoline()
    }

    /**
     * Every call, including equals, hashCode and toString, is answered from the method name alone,
     * with arguments ignored; returning null for a method with a primitive return type makes the
     * proxy throw NullPointerException.
     */
    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    /**
     * The lambda runs on each get(), so provider { stub<...> { ... } } makes a new proxy every
     * time it is asked.
     */
    private fun <T> provider(value: () -> T) = Provider { value() }

    @Before
    fun setUp() {
        server = StubServer().start()
        val json = object : IJSONConverter {
            override fun serialize(obj: Any): String = gson.toJson(obj)
            override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
        }
        // Gets the server's config for its own host and port, turns it into a string and parses it
        // with Gson into ConfigDTO.
        val config = gson.fromJson(server.area<ConfigArea>().config("127.0.0.1:${server.port}", "fbc", false).toString(), ConfigDTO::class.java)
        // The config controller answers only getConfig, and the meta info reports isDebug as
        // false.
        holder = LoadBalancerHolder(
            stub<IConfigController> { if (it == "getConfig") config else null }, OkHttpClient.Builder(), json,
            stub<IAppMetaInfo> { if (it == "isDebug") false else null }, ApplicationProvider.getApplicationContext(),
        )
        // blockingAwait returns false if the holder is not ready within 10 seconds, which fails
        // the assertion.
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        val clock = object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() }
        // Only these three device calls have answers; the others get null.
        val device = stub<IDeviceInfo> { when (it) { "getSysId" -> 21; "getLocaleISO2" -> "en"; "getLocaleISO3" -> "eng"; else -> null } }
        val scope = stub<IScopeSettingsRepository> { null }
        val session = stub<ISessionNetworkingProxy> { null }
        content = ContentRepositoryRx(ApplicationProvider.getApplicationContext(),
            ContentDataSource(OkHttpClient.Builder(), GsonBuilder(), holder, session, clock, device, scope), json, device, schedulers)
        val features = stub<IAppFeatures> {
            when (it) {
                "getStaticUrl" -> "https://static.example"
                // Football shows its score; no sport has shootouts.
                "getEventsSettings" -> IAppFeatures.EventsSettings(IAppFeatures.EventsSettings.DisplayedScore(listOf(1)))
                "getShootoutsSettings" -> IAppFeatures.ShootoutsSettings(emptyList(), emptyList())
                else -> null
            }
        }
        // One RuntimeData is handed to both graphs, so both read and write the same map.
        val runtimeData = RuntimeData(mutableMapOf())
        // SportGraph is built only to give EventGraph its lineMobileDataSource.
        val sport = SportGraph(
            provider { OkHttpClient.Builder() }, provider { GsonBuilder() }, provider { holder }, provider { session },
            provider { clock }, provider { device }, provider { scope }, provider { content }, provider { runtimeData },
            provider { features }, provider { stub<IAppMetaInfo> { if (it == "getAppVariant") AppVariant.FON_RU else null } },
            provider { stub<IThemeManager> { null } },
        )
        repository = EventGraph(
            provider { OkHttpClient.Builder() }, provider { GsonBuilder() }, provider { holder }, provider { session },
            provider { clock }, provider { device }, provider { ApplicationProvider.getApplicationContext() },
            provider { content }, provider { stub<IAppMetaInfo> { null } }, provider { features },
            provider { sport.lineMobileDataSource() }, provider { schedulers }, provider { PaperCacheFactory(clock) },
            provider { runtimeData },
        ).eventRepository()
    }

    @After
    fun tearDown() {
        holder.stopUpdating()
        server.close()
    }

    /**
     * A null previous bundle means a first load; passing the held eventResponseBundle lets the
     * repository ask for a newer packet and merge it.
     */
    private fun bundle(eventId: Int, previous: EventDataBundle?): FallibleInstance<EventDataBundle> =
        repository.getEvent(eventId, previous?.eventResponseBundle, LineType.LIVE).blockingGet()

    @Test
    fun theEventPageLoadsTheLiveEventWithItsQuotesScoreAndLayout() {
        // The cast throws ClassCastException if the load came back as an error.
        val loaded = (bundle(1001, null) as FallibleInstance.Success).instance
        val lineup = loaded.eventData
        val event = lineup.mainEvent
        assertEquals("Arsenal" to "Chelsea", event.team1Name to event.team2Name)
        assertEquals(1, lineup.disciplineId)
        assertEquals(101 to "England. Premier League", event.tournamentInfo.tournamentId to event.tournamentInfo.tournamentName)
        // Three quotes come back, with ids 921, 922 and 923 and values 2.1, 3.4 and 3.5, none
        // blocked.
        assertEquals(mapOf(921 to 2.1, 922 to 3.4, 923 to 3.5), event.quotes.associate { it.quoteId to it.value })
        assertFalse(event.quotes.any { it.isBlocked })
        // The live info gives the score.
        assertEquals("1" to "0", event.scoreInfo.score1 to event.scoreInfo.score2)
        // Loading the event sent exactly one liveEventInfo request.
        assertEquals(1, server.log.count { it.startsWith("GET /line/liveEventInfo") })

        // Its markets are laid out by the live page of the catalog: one tab with the result table.
        val catalog = (repository.getEventCatalog(lineup.disciplineId).blockingGet() as FallibleInstance.Success).instance
        // The catalog must hold a live page for discipline 1, or the !! throws.
        val page = catalog.getActualConfig(lineup.disciplineId, LineType.LIVE)!!
        assertEquals(listOf("All"), page.tabs.map { it.title })
        val table = page.tables.values.single()
        // The captions of the table's first grid row.
        assertEquals(listOf("1", "X", "2"), table.grid[0].map { it.caption })
        assertEquals(setOf(921, 922, 923), table.quotes)
    }

    @Test
    fun aNewPacketIsMergedOntoThePreviousLineup() {
        val first = (bundle(1001, null) as FallibleInstance.Success).instance
        // Nothing new yet: the server has no newer packet than the one held.
        assertTrue(bundle(1001, first) is FallibleInstance.Error)

        // Blocking quote 922 on the server gives it a newer packet to send.
        server.area<EventArea>().blockEvent(1001, setOf(922))
        val next = (bundle(1001, first) as FallibleInstance.Success).instance
        val quotes = next.eventData.mainEvent.quotes.associateBy { it.quoteId }
        // After the merge all three quotes remain and only 922 is blocked.
        assertEquals(setOf(921, 922, 923), quotes.keys)
        assertEquals(listOf(922), quotes.values.filter { it.isBlocked }.map { it.quoteId })
        // The merged bundle carries a higher packet version than the first one.
        assertTrue(next.eventResponseBundle.eventResponse.packetVersion > first.eventResponseBundle.eventResponse.packetVersion)
    }

    @Test
    fun theCatalogIsAskedFromTheVersionHeldAndAnUnknownEventIsAnError() {
        // Hockey's layouts are asked here only (the stored version is kept per discipline).
        val first = (repository.getEventCatalog(2).blockingGet() as FallibleInstance.Success).instance
        val again = (repository.getEventCatalog(2).blockingGet() as FallibleInstance.Success).instance
        // The second time the version held is sent, and the server has nothing newer: the copy held is used.
        assertEquals(listOf("0", "7"), server.area<EventArea>().catalogVersionsAsked)
        assertEquals(first.commonLivePage!!.tabs.map { it.title }, again.commonLivePage!!.tabs.map { it.title })

        // This overload returns a Resource: id 9999 gives an Error, while 1002 loads.
        assertTrue(repository.getEvent(9999).blockingGet() is Resource.Error)
        assertTrue(repository.getEvent(1002).blockingGet() is Resource.Success)
    }
}
