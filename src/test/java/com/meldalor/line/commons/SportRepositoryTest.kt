package com.meldalor.line.commons

import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.content.impl.fon.domain.ContentRepositoryRx
import com.meldalor.core.content.impl.fon.network.ContentDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.solrerix.app.di.SportGraph
import com.solrerix.app.di.TopGraph
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ConfigArea
import stub.server.ContentArea
import stub.server.StubServer

/** The line by sport through the betting screens' graph, on the stand-in backend's line. */
@RunWith(RobolectricTestRunner::class)
class SportRepositoryTest {

    private lateinit var server: StubServer
    private lateinit var holder: LoadBalancerHolder
    private lateinit var content: IContentRepositoryRx
    private lateinit var graph: TopGraph
    private val gson = Gson()

    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    private fun <T> provider(value: () -> T) = Provider { value() }

    private fun <T> Single<FallibleInstance<T>>.ok(): T = (blockingGet() as FallibleInstance.Success).instance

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
        val proxy = stub<ISessionNetworkingProxy> { null }
        val schedulers = object : ISchedulerProvider {
            override val ioScheduler: Scheduler = Schedulers.io()
            override val computationScheduler: Scheduler = Schedulers.computation()
            override val uiScheduler: Scheduler = Schedulers.trampoline()
        }
        content = ContentRepositoryRx(
            ApplicationProvider.getApplicationContext(),
            ContentDataSource(OkHttpClient.Builder(), GsonBuilder(), holder, proxy, clock, device, scope), json, device, schedulers,
        )
        val appFeatures = stub<IAppFeatures> {
            when (it) {
                "getEventsSettings" -> IAppFeatures.EventsSettings(IAppFeatures.EventsSettings.DisplayedScore(listOf(2)))
                "getShootoutsSettings" -> IAppFeatures.ShootoutsSettings(listOf(1), listOf(55))
                "getOvertimeSettings" -> IAppFeatures.OvertimeSettings(IAppFeatures.OvertimeSettings.MeldalorOvertime(false, emptyList()), emptyList())
                else -> null
            }
        }
        val sportGraph = SportGraph(
            provider { OkHttpClient.Builder() }, provider { GsonBuilder() }, provider { holder }, provider { proxy },
            provider { clock }, provider { device }, provider { scope }, provider { content }, provider { RuntimeData(mutableMapOf()) },
            provider { appFeatures }, provider { stub<IAppMetaInfo> { null } }, provider { stub<IThemeManager> { null } },
        )
        graph = TopGraph(
            sportGraph, provider { OkHttpClient.Builder() }, provider { GsonBuilder() }, provider { holder }, provider { proxy },
            provider { clock }, provider { device }, provider { scope }, provider { content }, provider { appFeatures },
        )
    }

    @After
    fun tearDown() {
        holder.stopUpdating()
        runCatching { server.close() }
    }

    @Test
    fun upcomingLineOfASportGoesFromTheSportToItsTournamentsToTheirEvents() {
        val repository = graph.sportRepositoryProvider.get()

        // Hockey has only a live event, so the upcoming line holds football alone.
        assertEquals(listOf("Football"), repository.getDisciplines("en", LineType.UPCOMING).ok().map { it.disciplineName })

        val tournaments = repository.getTournaments("en", LineType.UPCOMING, setOf(1), null).ok()
        assertEquals(listOf(101 to "England. Premier League", 102 to "Spain. La Liga"), tournaments.tournaments.map { it.tournamentID to it.tournamentName })
        assertEquals(setOf(1), tournaments.markets)

        val event = repository.getEventsByTournamentIds("en", LineType.UPCOMING, setOf(101)).ok().single()
        assertEquals(1002, event.eventID)
        assertEquals("Liverpool" to "Everton", event.team1Name to event.team2Name)
        assertTrue(event.isUpcoming && event.isRootEvent)
        val market = event.markets.single()
        // A quote named after a team is headed by its side number, with the team kept as the subtitle.
        assertEquals(listOf("1" to "Liverpool", "Draw" to null, "2" to "Everton"), market.marketHeaders.map { it.title to it.subTitle })
        assertEquals(listOf(1.5, 4.2, 6.0), market.quotesInfo.single().quotes.map { it.value })
        assertNull(market.quotesInfo.single().title)
    }

    @Test
    fun aSmartFilterGroupsItsEventsBySportAndTournamentWithTheTournamentFlagFromTheCms() {
        server.area<ContentArea>().put(IContentRepositoryRx.CLASS_COUNTRY_FLAGS, "england", mapOf("regionId" to "0", "name" to "England", "logoSuggested" to "/flags/en.png"))
        content.prepare(IContentRepositoryRx.CLASS_COUNTRY_FLAGS).blockingAwait()

        val data = graph.sportRepositoryProvider.get().getEventsBySmartFilterId("en", LineType.LIVE, 1).ok()

        assertEquals(LineType.LIVE, data.lineType)
        assertEquals(listOf(1 to 1), data.disciplines.map { it.disciplineID to it.rootEventsCount })
        assertEquals(listOf(101), data.tournaments.map { it.tournamentID })
        assertEquals(listOf(1001), data.events.map { it.eventID })
        // The live score and timer come with the event; the flag of its tournament comes from the CMS.
        assertEquals("1:0", data.events.single().mainScore)
        assertEquals("England" to "/flags/en.png", data.countryFlagsByTournamentID.getValue(101).let { it.name to it.logoSuggestedUrl })
    }

    @Test
    fun disciplinesOfALineThatCannotBeReachedAreAnEmptyList() {
        holder.stopUpdating()
        server.close()
        assertEquals(emptyList<Any>(), graph.getDisciplinesUCProvider.get().getDisciplinesUC("en", LineType.LIVE).blockingGet())
    }
}
