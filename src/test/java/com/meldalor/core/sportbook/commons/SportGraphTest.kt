/*
 * Builds SportGraph by hand from Provider lambdas over a stub backend, then checks the line data
 * source, team logos, CMS sponsor logos and the live event updater. setUp starts the server and
 * readies the load balancer within ten seconds. It also creates a ContentRepositoryRx over a real
 * ContentDataSource, which the sponsor tests fill with prepare before asking for a logo. io and
 * computation work runs on real thread pools, so the updater test waits on its stream with
 * timeouts.
 */
package com.meldalor.core.sportbook.commons

import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.content.impl.fon.network.ContentDataSource
import com.meldalor.core.content.impl.fon.domain.ContentRepositoryRx
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.sportbook.api.sponsorlogo.data.SponsorLogo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.sportbook.commons.network.linemobile.dto.event.EventBlockState
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.solrerix.app.di.SportGraph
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
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import stub.server.ConfigArea
import stub.server.ContentArea
import stub.server.EventArea
import stub.server.LineArea
import com.meldalor.core.sportbook.api.eventupdater.EventMisc
import com.meldalor.core.sportbook.commons.eventupdater.EventMiscUpdater
import stub.server.StubServer

/** The sportbook graph against the stand-in backend: line event data, team logos, sponsor logos from the CMS. */
@RunWith(RobolectricTestRunner::class)
class SportGraphTest {

    private lateinit var server: StubServer
    private lateinit var holder: LoadBalancerHolder
    private lateinit var graph: SportGraph
    private val gson = Gson()
    /**
     * Mutable so a test can switch the theme after the graph is built; the IThemeManager stub
     * reads it on every getThemeId call.
     */
    private var themeId = AppTheme.FonLight.id
    /**
     * io and computation use real pools, so work crosses threads; only ui runs on the calling
     * thread.
     */
    private val schedulers = object : ISchedulerProvider {
        override val ioScheduler: Scheduler = Schedulers.io()
        override val computationScheduler: Scheduler = Schedulers.computation()
        override val uiScheduler: Scheduler = Schedulers.trampoline()
    }
    private lateinit var content: IContentRepositoryRx

    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    /**
     * Each get() runs value() again, so a lambda that builds a stub yields a new proxy every time.
     */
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
        val scope = stub<IScopeSettingsRepository> { null }
        val contentDataSource = ContentDataSource(OkHttpClient.Builder(), GsonBuilder(), holder, stub<ISessionNetworkingProxy> { null }, clock, device, scope)
        // The same repository goes into the graph, so content a test prepares is what
        // sponsorLogoProvider reads.
        content = ContentRepositoryRx(ApplicationProvider.getApplicationContext(), contentDataSource, json, device, schedulers)
        graph = SportGraph(
            provider { OkHttpClient.Builder() }, provider { GsonBuilder() }, provider { holder },
            provider { stub<ISessionNetworkingProxy> { null } }, provider { clock }, provider { device }, provider { scope },
            provider { content }, provider { RuntimeData(mutableMapOf()) },
            provider { stub<IAppFeatures> { if (it == "getStaticUrl") "https://static.example" else null } },
            provider { stub<IAppMetaInfo> { if (it == "getAppVariant") AppVariant.FON_RU else null } },
            provider { stub<IThemeManager> { if (it == "getThemeId") themeId else null } },
        )
    }

    @After
    fun tearDown() {
        holder.stopUpdating()
        server.close()
    }

    @Test
    fun eventLineupWithItsQuotesAndThePageLayoutOfItsMarkets() {
        val dataSource = graph.lineMobileDataSource()
        // Asked with packet version 0, the lineup returns the sports, the event, its quotes and
        // its misc data.
        val lineup = (dataSource.lineup(1001, 0).blockingGet() as FallibleInstance.Success).instance
        assertEquals(listOf(1, 101), lineup.sports.map { it.id })
        assertEquals("Arsenal", lineup.events.single().team1)
        val quotes = lineup.customFactors.single { it.eventId == 1001 }.factors
        // Factor ids 921 to 923 carry the quote values; the event page tables below refer to the
        // same ids as strings.
        assertEquals(mapOf(921 to 2.1, 922 to 3.4, 923 to 3.5), quotes.associate { it.factorId to it.value })
        assertEquals("1:0", lineup.eventMiscs.single().comment)

        // The event page lays the result market out by the same factor ids.
        val tables = (dataSource.eventViewTables("0", 1).blockingGet() as FallibleInstance.Success).instance
        assertTrue(tables.isNewVersion)
        // Only the config placed at "live" is read; its cells' factor fields are expected to list
        // the three ids in order.
        val cells = tables.configs.first { it.place == "live" }.tables.single().rows.flatMap { it.cells }
        assertEquals(listOf("921", "922", "923"), cells.mapNotNull { it.factor })
    }

    @Test
    fun aBlockReachesTheLineupOnlyWithANewPacketVersion() {
        val dataSource = graph.lineMobileDataSource()
        val first = (dataSource.lineup(1002, 0).blockingGet() as FallibleInstance.Success).instance
        // Asked with the version it holds, the server sends an empty packet: not a success.
        assertTrue(dataSource.lineup(1002, first.packetVersion).blockingGet() is FallibleInstance.Error)

        // Blocking factor 922 of event 1002 changes the server's data, so asking with the old
        // version now succeeds.
        server.area<EventArea>().blockEvent(1002, setOf(922))
        val next = (dataSource.lineup(1002, first.packetVersion).blockingGet() as FallibleInstance.Success).instance
        val block = next.eventBlocks.single()
        // Only one of the event's factors is blocked, so the state is PARTIAL.
        assertEquals(EventBlockState.PARTIAL, block.state)
        assertEquals(listOf(922), block.factors)
    }

    @Test
    fun teamLogosAreAskedOnceAndTeamsWithoutALogoAreRemembered() {
        val repository = graph.logoRepository()
        // 10011 is Arsenal (football, has a logo); 20011 is SKA (hockey, has none).
        val logos = (repository.getLogosByTeamIds(listOf(10011, 20011)).blockingGet() as Resource.Success).data
        assertEquals(setOf(10011), logos.keys)
        assertEquals("/logos/teams/10011.png", logos.getValue(10011).logoMedium)
        // Number of logo requests after the first load, to compare with the count after the
        // second.
        val requests = server.log.count { it.startsWith("POST /line/logos") }

        val again = (repository.getLogosByTeamIds(listOf(10011, 20011)).blockingGet() as Resource.Success).data
        assertEquals(logos, again)
        // No new request was made: the found logo and the team without one are both answered from
        // what the repository remembers.
        assertEquals(requests, server.log.count { it.startsWith("POST /line/logos") })
        assertNull(again[20011])
    }

    /** Sponsor logos as the CMS keeps them ("Content.Preloader"): an image (x3 preferred), a sort order and a weight. */
    private fun putSponsor(alias: String, sortOrder: Any?, image: String?, text: String) {
        val images = listOfNotNull(
            mapOf("object" to mapOf("alias" to "logo_x1", "image" to "/img/${alias}_x1.png")),
            image?.let { mapOf("object" to mapOf("alias" to "logo_x3", "image" to it)) },
        )
        server.area<ContentArea>().put("Content.Preloader", alias, mapOf("images" to images, "sortOrder" to sortOrder, "weight" to 1, "text" to text))
    }

    @Test
    fun sponsorLogosComeFromTheCmsInSortOrder() {
        putSponsor("second", 2, "/img/b.png", "Sponsor B")
        // This link has no leading slash, to check that it is still joined to the static host with
        // one.
        putSponsor("first", 1, "img/a.png", "Sponsor A")
        putSponsor("unsorted", null, "/img/c.png", "Sponsor C")
        // prepare loads the Content.Preloader entries from the server and must finish within 10
        // seconds, before the provider reads them.
        assertTrue(content.prepare("Content.Preloader").blockingAwait(10, TimeUnit.SECONDS))

        val provider = graph.sponsorLogoProvider()
        // The entry without a sort order is left out; links are joined to the static host.
        assertEquals(SponsorLogo.Logo("Sponsor A", "https://static.example/img/a.png"), provider.nextLogo)
    }

    @Test
    fun aFanThemeShowsItsOwnLoaderAndNoCmsMeansNoLogo() {
        assertTrue(content.prepare("Content.Preloader").blockingAwait(10, TimeUnit.SECONDS))
        val provider = graph.sponsorLogoProvider()
        // Nothing is stored under Content.Preloader and the theme is a regular one, so the result
        // is Empty.
        assertEquals(SponsorLogo.Empty, provider.nextLogo)

        // Only the theme changes; the same provider instance now answers with the fan-theme logo.
        themeId = AppTheme.FonCska.id
        assertTrue(provider.nextLogo is SponsorLogo.FanThemeLogo)
    }

    @Test
    fun theEventUpdaterFollowsTheLiveScoresUntilAnEventLeavesTheLiveFeed() {
        // Built with 100 as its first argument and the graph's full-line repository; toggle(true)
        // starts it, and toggle(false) in finally stops it even when an assertion fails.
        val updater = EventMiscUpdater(100L, graph.fullLineRepository(), schedulers)
        // Waits up to 20 seconds for the first emitted map that passes accept, skipping any that
        // do not.
        val next = { accept: (Map<Int, EventMisc>) -> Boolean ->
            updater.rxEventMiscs.filter(accept).timeout(20, TimeUnit.SECONDS).blockingFirst()
        }
        updater.toggle(true)
        try {
            // The live events (Arsenal - Chelsea, 1:0, 30 minutes played, and a hockey match), no upcoming one.
            val first = next { it.isNotEmpty() }
            assertEquals(setOf(1001, 2001), first.keys)
            assertEquals("1" to "0", first.getValue(1001).let { it.score1 to it.score2 })
            // 30 minutes is 1_800_000 ms; the timer may be higher because time keeps running.
            assertTrue(first.getValue(1001).timer!!.timerMillis >= 1_800_000L)

            val line = server.area<LineArea>()
            val live = line.events.single { it.id == 1001 }
            // Copies the live event with only its score and live flag changed.
            fun copy(score: Pair<Int, Int>, isLive: Boolean) = LineArea.Event(live.id, live.tournament, live.team1,
                live.team2, isLive, live.startTimeSeconds, live.priority, live.quotes, score, live.translations)
            // Adding an event with an existing id is expected to replace it, because a later poll
            // shows the new score.
            line.addEvent(copy(2 to 0, true))
            assertEquals("2", next { it[1001]?.score1 == "2" }.getValue(1001).score1)

            // The match ends: the next poll no longer knows it.
            line.addEvent(copy(2 to 0, false))
            // Waits for a poll without 1001, after which only the hockey event is left.
            assertEquals(setOf(2001), next { 1001 !in it }.keys)
        } finally {
            updater.toggle(false)
        }
    }
}
