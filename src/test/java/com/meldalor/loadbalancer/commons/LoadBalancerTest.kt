package com.meldalor.loadbalancer.commons

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.loadbalancer.commons.config.LoadBalancerConfig
import com.meldalor.loadbalancer.commons.data.LoadBalanceEndpoints
import com.meldalor.loadbalancer.commons.logger.LoadBalanceLogger
import java.lang.reflect.Proxy
import java.util.Random
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ConfigArea
import stub.server.LoadBalancerApi
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class LoadBalancerTest {

    /**
     * Replaced in setUp before every test and closed in tearDown; host reads its port, so host is
     * only usable after setUp.
     */
    private lateinit var server: StubServer
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val gson = Gson()
    /**
     * A Gson-backed converter, passed both to the balancer config and to the holder.
     */
    private val json = object : IJSONConverter {
        override fun serialize(obj: Any): String = gson.toJson(obj)
        override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
    }
    private val host get() = "127.0.0.1:${server.port}"

    @Before
    fun setUp() {
        server = StubServer().start()
    }

    @After
    fun tearDown() = server.close()

    /**
     * Builds a JDK dynamic proxy of interface T in which every method ignores its arguments and
     * returns answer(method name); a null answer for a method with a primitive return type throws
     * when that method is called.
     */
    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    /**
     * One endpoint group named serverName over the given hosts; with checkApiState false the hosts
     * are not polled, which the unpolled test confirms from the server log.
     */
    private fun endpoint(serverName: String, vararg hosts: String, checkApiState: Boolean = true) = ConfigDTO.ApiEndpoint(
        serverName = serverName,
        _scheme = "http",
        hosts = hosts.map { ConfigDTO.ApiEndpoint.Host(it) },
        isCheckApiState = checkApiState,
    )

    /**
     * The same LoadBalanceEndpoints goes into the ENABLED policy and into endpoints. prefsName
     * picks the SharedPreferences file, so balancers that share a name share persisted state.
     * Random(7) is a fixed seed, so the random host picks repeat from run to run.
     */
    private fun balancer(vararg endpoints: ConfigDTO.ApiEndpoint, prefsName: String = "lb") = LoadBalancer(
        LoadBalancerConfig.builder {
            val lbEndpoints = LoadBalanceEndpoints(endpoints.toList())
            policy = LoadBalancerConfig.UpdatePolicy.ENABLED(lbEndpoints, OkHttpClient())
            this.endpoints = lbEndpoints
            jsonConverter = json
            randomGenerator = Random(7)
            logger = LoadBalanceLogger(false)
            sharedPreferences = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        }.build()
    )

    /**
     * Ready once the first host answered; the state with every polled host in its table follows
     * (debounced) as the others answer.
     */
    private fun LoadBalancer.ready(polledHosts: Int = 0) = apply {
        startUpdating()
        assertTrue(awaitReady().blockingAwait(10, TimeUnit.SECONDS))
        // Checks every 50 ms for up to 10 seconds until the tables list polledHosts distinct URLs;
        // with the default 0 the loop never runs.
        val deadline = System.currentTimeMillis() + 10_000
        while (knownHosts() < polledHosts && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // coerceAtMost lets more known hosts than asked pass, while fewer fail once the deadline
        // has passed.
        assertEquals(polledHosts, knownHosts().coerceAtMost(polledHosts))
    }

    /**
     * Counts distinct host URLs across every command group of every balanced endpoint, so a host
     * that serves two groups counts once.
     */
    private fun LoadBalancer.knownHosts() = state.balancedEndpoints
        .flatMap { it.loadTable.getDataByCommandGroup().values.flatten() }
        .map { it.url }.toSet().size

    @Test
    fun holderTakesTheConfigHostsAndAnswersEndpointsOnceTheApiStateIsIn() {
        // The config area builds a config JSON that points at this server. It is parsed into
        // ConfigDTO for the config controller stub.
        val configJson = server.area<ConfigArea>().config(host, "fbc", false).toString()
        val config = gson.fromJson(configJson, ConfigDTO::class.java)
        // Only getConfig and isDebug answer; every other call on these stubs returns null.
        val configController = stub<IConfigController> { if (it == "getConfig") config else null }
        val appMetaInfo = stub<IAppMetaInfo> { if (it == "isDebug") false else null }
        val holder = LoadBalancerHolder(configController, OkHttpClient.Builder(), json, appMetaInfo, app)

        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        val url = holder.getEndpoint("line", "line/topEvents3")!!
        assertEquals("http://$host/line/topEvents3", url.fullUrl)
        // The logged POST shows that the holder polled the host, not just read the config.
        assertTrue(server.log.contains("POST /getApiState"))
        holder.stopUpdating()
    }

    @Test
    fun overloadedAndDownHostsAreLeftOut() {
        val api = server.area<LoadBalancerApi>()
        // A thousand served requests load h1 and h3 reports itself down, so h2 should be the only
        // pick. Readiness waits for two hosts in the tables, not three.
        repeat(1000) { api.served("h1") }
        api.setDown("h3", true)
        val balancer = balancer(endpoint("line", "$host/h1", "$host/h2", "$host/h3")).ready(polledHosts = 2)

        // Twenty draws that all land on h2 show the pick is not random among the three hosts.
        repeat(20) {
            assertEquals("http://$host/h2", balancer.state.getEndpoint("line", "line/topEvents3")!!.baseUrl)
        }
        balancer.stopUpdating()
    }

    @Test
    fun pathsGoToTheHostsWhoseCommandGroupServesThem() {
        val api = server.area<LoadBalancerApi>()
        // Both hosts serve the line/ and session/ prefixes, but h1's session group is not ready,
        // so session/login must go to h2 alone.
        api.setGroups("h1", mapOf("line" to listOf("line/"), "session" to listOf("session/")))
        api.setGroups("h2", mapOf("line" to listOf("line/"), "session" to listOf("session/")))
        api.setGroupReady("h1", "session", false)
        val balancer = balancer(endpoint("clientsapi", "$host/h1", "$host/h2")).ready(polledHosts = 2)

        repeat(10) {
            assertEquals("http://$host/h2", balancer.state.getEndpoint("clientsapi", "session/login")!!.baseUrl)
        }
        // A path no group serves falls back to a random available host, or to none when told so.
        assertTrue(balancer.state.getEndpoint("clientsapi", "content/get")!!.baseUrl.startsWith("http://$host/h"))
        assertNull(balancer.state.getEndpoint("clientsapi", "content/get", skipRandomUrl = true))
        balancer.stopUpdating()
    }

    @Test
    fun unpolledHostsTakeTurnsUntilAllAreDown() {
        // With checkApiState false nothing is polled, so ready is called without a host count.
        val balancer = balancer(endpoint("cms", "$host/c1", "$host/c2", checkApiState = false)).ready()
        val state = balancer.state

        // notifyOnServerDown returns true while another host is left for the group and false once
        // the last one is marked down.
        assertTrue(state.notifyOnServerDown("cms", "http://$host/c1", "content/get"))
        repeat(10) { assertEquals("http://$host/c2", state.getEndpoint("cms", "content/get")!!.baseUrl) }
        assertFalse(state.notifyOnServerDown("cms", "http://$host/c2", "content/get"))
        // With every host down only the random pick from the config is left.
        assertNull(state.getEndpoint("cms", "content/get", skipRandomUrl = true))
        assertTrue(state.getEndpoint("cms", "content/get")!!.baseUrl.startsWith("http://$host/c"))
        // No health poll reached an unpolled host.
        assertFalse(server.log.contains("POST /c1/getApiState"))
    }

    @Test
    fun stateIsKeptAcrossLaunches() {
        val api = server.area<LoadBalancerApi>()
        // The same overload as in the overloaded test, so the saved choice for line is h2.
        repeat(1000) { api.served("h1") }
        // Runs a polled balancer on the "kept" preferences, stops it and closes the server, so the
        // next balancer cannot reach any host.
        balancer(endpoint("line", "$host/h1", "$host/h2"), prefsName = "kept").ready(polledHosts = 2).stopUpdating()
        server.close()

        // With the DISABLED policy and only the preferences, the balancer must be ready within one
        // second from saved state alone and still send line to h2.
        val restored = LoadBalancer(LoadBalancerConfig.builder {
            policy = LoadBalancerConfig.UpdatePolicy.DISABLED
            sharedPreferences = app.getSharedPreferences("kept", Context.MODE_PRIVATE)
        }.build())
        assertTrue(restored.awaitReady().blockingAwait(1, TimeUnit.SECONDS))
        assertEquals("http://$host/h2", restored.state.getEndpoint("line", "line/topEvents3")!!.baseUrl)

        // Nothing to restore and nothing to fetch makes a useless config.
        assertThrows(IllegalArgumentException::class.java) {
            LoadBalancerConfig.builder {
                sharedPreferences = app.getSharedPreferences("empty", Context.MODE_PRIVATE)
            }.build()
        }
    }
}
