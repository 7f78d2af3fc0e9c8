package com.meldalor.core.sportbook.commons

import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.core.api.appinfo.IAppMetaInfo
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
import stub.server.ConfigArea
import stub.server.EventArea
import stub.server.StubServer

/** The sportbook graph's line data source and logo repository against the stand-in line server. */
@RunWith(RobolectricTestRunner::class)
class SportGraphLineTest {

    private lateinit var server: StubServer
    private lateinit var holder: LoadBalancerHolder
    private lateinit var graph: SportGraph
    private val gson = Gson()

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
        graph = SportGraph(
            provider { OkHttpClient.Builder() }, provider { GsonBuilder() }, provider { holder },
            provider { stub<ISessionNetworkingProxy> { null } },
            provider { object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() } },
            provider { stub<IDeviceInfo> { when (it) { "getSysId" -> 21; "getLocaleISO2" -> "en"; else -> null } } },
            provider { com.meldalor.core.scopeMarketOf(null) },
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
        val lineup = (dataSource.lineup(1001, 0).blockingGet() as FallibleInstance.Success).instance
        assertEquals(listOf(1, 101), lineup.sports.map { it.id })
        assertEquals("Arsenal", lineup.events.single().team1)
        val quotes = lineup.customFactors.single { it.eventId == 1001 }.factors
        assertEquals(mapOf(921 to 2.1, 922 to 3.4, 923 to 3.5), quotes.associate { it.factorId to it.value })
        assertEquals("1:0", lineup.eventMiscs.single().comment)

        // The event page lays the result market out by the same factor ids.
        val tables = (dataSource.eventViewTables("0", 1).blockingGet() as FallibleInstance.Success).instance
        assertTrue(tables.isNewVersion)
        val cells = tables.configs.first { it.place == "live" }.tables.single().rows.flatMap { it.cells }
        assertEquals(listOf("921", "922", "923"), cells.mapNotNull { it.factor })
    }

    @Test
    fun aBlockReachesTheLineupOnlyWithANewPacketVersion() {
        val dataSource = graph.lineMobileDataSource()
        val first = (dataSource.lineup(1002, 0).blockingGet() as FallibleInstance.Success).instance
        // Asked with the version it holds, the server sends an empty packet: not a success.
        assertTrue(dataSource.lineup(1002, first.packetVersion).blockingGet() is FallibleInstance.Error)

        server.area<EventArea>().blockEvent(1002, setOf(922))
        val next = (dataSource.lineup(1002, first.packetVersion).blockingGet() as FallibleInstance.Success).instance
        val block = next.eventBlocks.single()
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
        val requests = server.log.count { it.startsWith("POST /line/logos") }

        val again = (repository.getLogosByTeamIds(listOf(10011, 20011)).blockingGet() as Resource.Success).data
        assertEquals(logos, again)
        assertEquals(requests, server.log.count { it.startsWith("POST /line/logos") })
        assertNull(again[20011])
    }
}
