/*
 * Runs the app graph's config controller against a local StubServer; the backend URL setting is
 * redirected to the server before the controller is first used. The first test seeds a feature
 * flag in the server's ConfigArea and loads the config. It then checks which file was fetched,
 * that the line endpoint points back at the server and that the flag arrived. The second test
 * loads once, waits until the config lands in shared preferences and closes the server. It then
 * builds a fresh controller through its factory class, which must read the stored copy.
 */
package com.meldalor.core.config

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.impl.fon.domain.ConfigController_Factory
import com.solrerix.app.di.BettingAppComponent
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ConfigArea
import stub.server.StubServer

/** The legacy remote config: fetched from the config host (the backend setting points it at the server), opened, stored. */
@RunWith(RobolectricTestRunner::class)
class ConfigControllerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(context).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    /** The app's config controller (the graph's singleton first; a later start's after that). */
    private fun controller(): IConfigController = component.configController()

    /**
     * Built directly instead of taken from the graph, so it holds no config in memory; it shares
     * the application context and therefore the same shared preferences.
     */
    private fun controllerOfALaterStart(): IConfigController = ConfigController_Factory.newInstance(
        context, component.httpClientBuilder(), component.appMetaInfo(), component.gson(), component.schedulerProvider(),
    )

    @Test
    fun loadsAndOpensTheVariantsConfigFromTheConfigHost() {
        server.area<ConfigArea>().features.add("access_denied", com.google.gson.JsonObject().apply { addProperty("enabled", true) })

        val config = controller().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()

        // Exactly one file was requested from the config host.
        assertEquals(listOf("bkc.crt"), server.area<ConfigArea>().fetched)
        val line = config.endpoints!!.single { it.serverName == "line" }
        // The line endpoint's scheme and host must resolve to this test's server.
        assertEquals("http://127.0.0.1:${server.port}", "${line.scheme}://${line.hosts!!.single().url}")
        assertEquals(true, config.features!!.appAccessDeniedSettings!!.isEnabled)
    }

    @Test
    fun aLaterStartReadsTheStoredConfigWithoutTheNetwork() {
        controller().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // the controller stores the config right after handing it out
        val prefs = context.getSharedPreferences("config_prefs", Context.MODE_PRIVATE)
        val until = System.currentTimeMillis() + 5_000
        // Polls for up to 5 s; closing the server before the write lands would leave nothing
        // stored to read.
        while (!prefs.contains("config") && System.currentTimeMillis() < until) Thread.sleep(20)
        // With the server closed, any network fetch by the new controller would fail.
        server.close()

        val config = controllerOfALaterStart().config

        assertEquals("main", config.defaultScopeMarket)
        // This test seeds no flag on its server, so the stored copy carries it as disabled.
        assertFalse(config.features!!.appAccessDeniedSettings!!.isEnabled)
    }
}
