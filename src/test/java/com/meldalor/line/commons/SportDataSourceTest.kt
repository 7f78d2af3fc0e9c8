/*
 * Drives SportDataSource over HTTP against a StubServer. setUp starts the server, parses its
 * config into a LoadBalancerHolder, waits until the holder is ready, and only then builds the data
 * source on that holder. The tests walk the live line from disciplines to tournaments to events,
 * check that one filter narrows the tournament list, and query events by ids, by discipline or
 * tournament, and by smart filter. tearDown stops the holder's updating and then closes the
 * server, the reverse of setup.
 */
package com.meldalor.line.commons

import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.TranslationType
import com.meldalor.line.commons.domain.data.EventFilter
import com.meldalor.line.commons.network.datasource.SportDataSource
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import io.reactivex.Single
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ConfigArea
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class SportDataSourceTest {

    private lateinit var server: StubServer
    private lateinit var holder: LoadBalancerHolder
    private lateinit var dataSource: SportDataSource
    private val gson = Gson()

    /**
     * Returns a dynamic proxy for interface T in which every call returns answer(method name) and
     * ignores its arguments; a method the lambda does not name gets null, which a proxy can only
     * return for a reference type, since null for a primitive return type throws.
     */
    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    /**
     * Blocks for the result and unwraps the success; a failure result fails the test with a
     * ClassCastException, not an assertion message.
     */
    private fun <T> Single<FallibleInstance<T>>.ok(): T = (blockingGet() as FallibleInstance.Success).instance

    @Before
    fun setUp() {
        server = StubServer().start()
        // Gson-backed converter for the holder; deserialize is given only a Class, so generic type
        // arguments are not kept.
        val json = object : IJSONConverter {
            override fun serialize(obj: Any): String = gson.toJson(obj)
            override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
        }
        // The config area's JSON, aimed at this server's port, is parsed into ConfigDTO so that
        // the config controller proxy can return it from getConfig.
        val config = gson.fromJson(server.area<ConfigArea>().config("127.0.0.1:${server.port}", "fbc", false).toString(), ConfigDTO::class.java)
        holder = LoadBalancerHolder(
            stub<IConfigController> { if (it == "getConfig") config else null }, OkHttpClient.Builder(), json,
            stub<IAppMetaInfo> { if (it == "isDebug") false else null }, ApplicationProvider.getApplicationContext(),
        )
        // Requests start only after the holder reports ready; a timeout after 10 seconds makes
        // blockingAwait return false and fails here.
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        // The clock reads the system time and the session proxy answers null to every call.
        dataSource = SportDataSource(
            OkHttpClient.Builder(), GsonBuilder(), holder, stub<ISessionNetworkingProxy> { null },
            object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() },
            stub<IDeviceInfo> { if (it == "getSysId") 21 else null },
            com.meldalor.core.scopeMarketOf(null),
        )
    }

    @After
    fun tearDown() {
        holder.stopUpdating()
        server.close()
    }

    @Test
    fun sportsThenTournamentsThenEventsOfTheLiveLine() {
        val kinds = dataSource.getDisciplines("en", LineType.LIVE).ok().sportKinds
        assertEquals(listOf("Football", "Hockey"), kinds.map { it.name })

        // Tournaments of sports 1 and 2 with no filter.
        val tournaments = dataSource.getTournaments("en", LineType.LIVE, setOf(1, 2), null).ok().sports
        assertEquals(listOf(101, 201), tournaments.map { it.id })

        // Tournament ids go out as repeated sportId parameters.
        val events = dataSource.getEventsByTournamentIds("en", LineType.LIVE, setOf(101, 201)).ok().events!!
        assertEquals(listOf(1001, 2001), events.map { it.id })
        // The event with id 1001, given the order asserted above.
        val arsenal = events.first()
        assertTrue(arsenal.isRoot)
        assertEquals("live", arsenal.place)
        assertEquals(listOf(2.1, 3.4, 3.5), arsenal.subcategories!!.single().quotes!!.map { it.value })
        // The server log confirms the events request used the showEvents path.
        assertTrue(server.log.contains("GET /line/mobile/showEvents"))
    }

    @Test
    fun aFilterSendsOnlyItsOwnParameter() {
        // Upcoming within 3 hours: Liverpool (in 2 h) but not Barcelona (tomorrow).
        val soon = dataSource.getTournaments("en", LineType.UPCOMING, setOf(1), EventFilter.UpcomingFilter("3")).ok().sports
        assertEquals(listOf(101), soon.map { it.id })
        // The same request without a filter returns both tournaments, so the filter alone drops
        // 102.
        assertEquals(listOf(101, 102), dataSource.getTournaments("en", LineType.UPCOMING, setOf(1), null).ok().sports.map { it.id })

        // Live with video: the Arsenal match only.
        val video = dataSource.getTournaments("en", LineType.LIVE, setOf(1, 2), EventFilter.LiveFilter.Translation(TranslationType.VIDEO)).ok().sports
        assertEquals(listOf(101), video.map { it.id })
    }

    @Test
    fun eventsByIdsByDisciplineAndBySmartFilter() {
        // Of ids 1002 and 2001 only 1002 comes back on the upcoming line; 2001 is the live hockey
        // event seen in the first test.
        assertEquals(listOf(1002), dataSource.getEventsByEventsIds("en", LineType.UPCOMING, setOf(1002, 2001)).ok().events!!.map { it.id })
        // The same id goes out as sport and as tournament: 2 is hockey, 102 La Liga.
        assertEquals(listOf(2001), dataSource.getEventsByDisciplineOrTournamentID("en", LineType.LIVE, 2).ok().events!!.map { it.id })
        assertEquals(listOf(1003), dataSource.getEventsByDisciplineOrTournamentID("en", LineType.UPCOMING, 102).ok().events!!.map { it.id })
        // Smart filter 1 on the upcoming line returns one event from each of tournaments 101 and
        // 102.
        assertEquals(listOf(1002, 1003), dataSource.getEventsBySmartFilterId("en", LineType.UPCOMING, 1).ok().events!!.map { it.id })
    }
}
