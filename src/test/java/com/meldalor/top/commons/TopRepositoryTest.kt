/*
 * Tests TopRepository and its TopRepositoryMapper against a StubServer that each test starts,
 * going through a real LoadBalancerHolder and TopDataSource over HTTP. setUp has to keep its
 * order. It starts the server, reads the server's config into a ConfigDTO, starts the holder and
 * waits until it is ready, and only then builds the data source and the repository. tearDown stops
 * the holder before it closes the server. Interface collaborators come from the reflective stub
 * helper, which answers each call by method name alone. The first three tests check the mapper
 * through the network path, and the last two also feed hand-built DTOs to mapEvent and
 * mapSmartFilter directly.
 */
package com.meldalor.top.commons

import android.graphics.Color
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.ServingTeam
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.top.commons.domain.mapper.TopRepositoryMapper
import com.meldalor.top.commons.domain.repository.TopRepository
import com.meldalor.top.commons.network.TopDataSource
import com.meldalor.top.commons.network.dto.CellDTO
import com.meldalor.top.commons.network.dto.CellsMetaDTO
import com.meldalor.top.commons.network.dto.MarketDTO
import com.meldalor.top.commons.network.dto.SmartFilterDTO
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ConfigArea
import stub.server.LineArea
import stub.server.StubServer

/**
 * Robolectric supplies the Android framework that Color.parseColor and the application context
 * from ApplicationProvider need.
 */
@RunWith(RobolectricTestRunner::class)
class TopRepositoryTest {

    /**
     * Assigned in setUp, and JUnit makes a new test instance for each test, so no server, holder
     * or repository carries over between tests.
     */
    private lateinit var server: StubServer
    private lateinit var holder: LoadBalancerHolder
    private lateinit var repository: TopRepository
    /**
     * One plain Gson serves as the holder's JSON converter, turns the server's config into a
     * ConfigDTO and parses the hand-written event JSON in the mapper tests.
     */
    private val gson = Gson()

    /**
     * Builds a java.lang.reflect.Proxy for interface T whose every call returns answer(method
     * name), with the arguments ignored. Overloads therefore share one answer, and calls such as
     * hashCode go through it as well. A null answer for a method with a primitive return type
     * makes the proxy throw NullPointerException, so every primitive getter the code under test
     * calls has to be listed.
     */
    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    /** Detailed scores are shown for hockey (2) only. */
    private val appFeatures = stub<IAppFeatures> {
        // Only these three getters get values; any other feature the mapper asks for comes back
        // null.
        when (it) {
            "getEventsSettings" -> IAppFeatures.EventsSettings(IAppFeatures.EventsSettings.DisplayedScore(listOf(2)))
            "getShootoutsSettings" -> IAppFeatures.ShootoutsSettings(listOf(1), listOf(55))
            "getOvertimeSettings" -> IAppFeatures.OvertimeSettings(
                IAppFeatures.OvertimeSettings.MeldalorOvertime(true, listOf(101)),
                listOf(IAppFeatures.OvertimeSettings.OvertimeEventsKindIds("Football", 1, listOf(101_200))),
            )
            else -> null
        }
    }
    /**
     * Built once per test instance and shared by the repository and the direct mapEvent and
     * mapSmartFilter calls.
     */
    private val mapper = TopRepositoryMapper(appFeatures)

    @Before
    fun setUp() {
        server = StubServer().start()
        // Adapts Gson to IJSONConverter for the holder: serialize is toJson, and deserialize is
        // fromJson with the given class.
        val json = object : IJSONConverter {
            override fun serialize(obj: Any): String = gson.toJson(obj)
            override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
        }
        // The server's ConfigArea builds a config that names the server's own host and port, so
        // the holder resolves its hosts to this server. The config's string form is parsed into
        // the ConfigDTO that the getConfig stub returns.
        val config = gson.fromJson(server.area<ConfigArea>().config("127.0.0.1:${server.port}", "fbc", false).toString(), ConfigDTO::class.java)
        holder = LoadBalancerHolder(
            stub<IConfigController> { if (it == "getConfig") config else null }, OkHttpClient.Builder(), json,
            stub<IAppMetaInfo> { if (it == "isDebug") false else null }, androidx.test.core.app.ApplicationProvider.getApplicationContext(),
        )
        // blockingAwait with a timeout returns false instead of hanging when the holder is not
        // ready within 10 seconds, and the assertion turns that into a failure.
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        // The session proxy answers null to every call, the clock gives real time, and the device
        // info answers only getSysId.
        val dataSource = TopDataSource(
            OkHttpClient.Builder(), GsonBuilder(), holder, stub<ISessionNetworkingProxy> { null },
            object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() },
            stub<IDeviceInfo> { if (it == "getSysId") 21 else null },
            com.meldalor.core.scopeMarketOf(1600),
        )
        repository = TopRepository(dataSource, mapper)
    }

    @After
    fun tearDown() {
        // The holder stops first, so its updating does not keep running against a server that is
        // already closed.
        holder.stopUpdating()
        server.close()
    }

    @Test
    fun liveTopEventsComeFromTheLineWithTheirQuotes() {
        // The cast throws ClassCastException on an Error result, which fails the test with that
        // exception.
        val result = repository.getEventsByLineType(LineType.LIVE, "en").blockingGet() as FallibleInstance.Success
        val events = result.instance.data

        // The live events of the line, highest priority first.
        assertEquals(listOf(1001, 2001), events.map { it.eventID })
        val arsenal = events.first()
        assertTrue(arsenal.isLive)
        assertEquals("England. Premier League", arsenal.tournamentName)
        assertEquals("Football", arsenal.disciplineName)
        // One period holding one score, read as the two sides' totals: 1 and 0.
        assertEquals(listOf("1", "0"), arsenal.scores.single().single().let { listOf(it.team1Score, it.team2Score) })
        val market = arsenal.markets.single()
        assertEquals(listOf("1", "X", "2"), market.marketHeaders.map { it.title })
        assertEquals(listOf(2.1, 3.4, 3.5), market.quotesInfo.single().quotes.map { it.value })
        // A header's factor ids come from the cell at its position in the first quote row, so the
        // "1" header carries 921.
        assertEquals(setOf(921), market.marketHeaders.first().factorsIds)
        assertTrue(result.instance.version.isNotEmpty())
        // The server log shows that the live events were fetched from the topEvents3 path.
        assertTrue(server.log.contains("GET /line/topEvents3"))
    }

    @Test
    fun smartFiltersAndTheirEventsAreKeptByFilter() {
        val filters = (repository.getSmartFilters("en").blockingGet() as FallibleInstance.Success).instance.data
        assertEquals(listOf("Top football", "Hockey tonight"), filters.map { it.title })
        // The colour comes without "#" and is still read.
        assertEquals(Color.parseColor("#1E88E5"), filters.first().backgroundColor)
        assertTrue(filters.first().hasLiveEvents && filters.first().hasLineEvents)
        assertFalse(filters.last().hasLineEvents)

        // The result is not needed: the repository keeps the loaded events in
        // rxEventsBySmartFilter, keyed by filter id.
        repository.getEventsBySmartFilterId(2, "en").blockingGet()
        // getValue throws if key 2 is missing, so a load that did not store its events fails here.
        assertEquals(listOf(2001), repository.rxEventsBySmartFilter.value!!.getValue(2).data.events.map { it.eventID })

        // A filter the line does not know answers an error, which leaves the kept events alone.
        val unknown = repository.getEventsBySmartFilterId(99, "en").blockingGet()
        assertTrue(unknown is FallibleInstance.Error)
        // Only key 2 remains: the failed load for 99 added no entry and removed none.
        assertEquals(setOf(2), repository.rxEventsBySmartFilter.value!!.keys)
    }

    @Test
    fun detailedScoresAndServeAreShownOnlyForListedSports() {
        val events = (repository.getEventsByLineType(LineType.LIVE, "en").blockingGet() as FallibleInstance.Success).instance.data
        // Football is not among the sports with detailed scores, so its special score stays null.
        assertNull(events.first().scores.single().single().team1SpecialScore)

        // The sport id 2 in skId is the one listed in the displayed-score settings, so ds1 and ds2
        // are read for this event.
        val hockey = gson.fromJson(
            """{"id":5,"competitionId":201,"competitionName":"KHL","skId":2,"skName":"Hockey","skSortOrder":"2","team1Id":1,
               "eventName":"A — B","name":"","place":"live","priority":1,"blocked":false,"matchOfTheDay":false,"notMatch":false,"noEventView":false,
               "scores":[[{"c1":"1","c2":"2","ds1":"15","ds2":"30","serve":2},{"c1":"3"}]]}""",
            com.meldalor.top.commons.network.dto.TopEventDTO::class.java,
        )
        // Calls the mapper directly, without the repository or the network.
        val event = mapper.mapEvent(hockey)
        // The score without a second side is left out.
        assertEquals(listOf("15"), event.scores.single().map { it.team1SpecialScore })
        // The serve is read from the last score of the last period only: here it has none.
        assertNull(event.servingTeam)
        // With only the first score of the first period left, the last score of the last period is
        // the one with serve 2, which maps to TEAM_2.
        val served = mapper.mapEvent(hockey.copy(scores = listOf(listOf(hockey.scores!![0][0]))))
        assertEquals(ServingTeam.TEAM_2, served.servingTeam)
    }

    @Test
    fun marketTitleRowNamesTheParameterAndHeadersPairWithTheFirstRow() {
        // Builds a cell whose first argument is its factor id and whose value is 1.9; only the
        // caption and parameter text vary.
        fun cell(id: Int, caption: String? = null, paramText: String? = null) =
            CellDTO(id, 7, null, caption, 1.9, null, null, null, null, paramText, null, null, null, false, false)
        // Holds three common header cells, a title row (flag true) captioned "Total %P" with
        // parameter "2.5", and one quote row with factors 31 and 32, the second cell without a
        // caption.
        val market = MarketDTO(
            3, "total", 1, "Total",
            commonHeaders = listOf(CellsMetaDTO(false, listOf(cell(0, "Over"), cell(0, "Under"), cell(0, "Exact")))),
            rows = listOf(
                CellsMetaDTO(true, listOf(cell(0, "Total %P", "2.5"))),
                CellsMetaDTO(false, listOf(cell(31, "Over %P", "2.5"), cell(32))),
            ),
        )
        val dto = gson.fromJson(
            """{"id":6,"competitionId":1,"competitionName":"C","skId":1,"skName":"Football","skSortOrder":"1","team1Id":1,
               "eventName":"A — B","name":"","place":"line","priority":1,"blocked":false,"matchOfTheDay":false,"notMatch":false,"noEventView":false}""",
            com.meldalor.top.commons.network.dto.TopEventDTO::class.java,
        ).copy(markets = listOf(market))
        val mapped = mapper.mapEvent(dto).markets.single()

        // Three header cells but only two cells in the first quote row: two headers remain.
        assertEquals(listOf("Over" to setOf(31), "Under" to setOf(32)), mapped.marketHeaders.map { it.title to it.factorsIds })
        val info = mapped.quotesInfo.single()
        // The title row's %P takes its parameter text: "Total %P" with "2.5" gives "Total 2.5".
        assertEquals("Total 2.5", info.title)
        // %P in a quote's caption takes its parameter text.
        assertEquals(listOf("Over 2.5", null), info.quotes.map { it.paramText })

        // A filter without any caption is dropped; an empty picture caption falls back to the caption.
        val filter = SmartFilterDTO(1, null, "", "/p.png", true, false, 60, 1, "zz")
        assertNull(mapper.mapSmartFilter(filter))
        val named = mapper.mapSmartFilter(filter.copy(caption = "Cup"))!!
        assertEquals("Cup", named.title)
        // The start time of 60 in the DTO comes out as 60 × 1000 = 60000 milliseconds.
        assertEquals(60_000L, named.nearestStartTimeMillis)
        // An unreadable colour leaves no background colour.
        assertNull(named.backgroundColor)
    }
}
