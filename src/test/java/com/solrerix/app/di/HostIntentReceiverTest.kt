/*
 * Launches a plain AppCompatActivity with a short link as its VIEW intent, attaches the host
 * graph's intent receiver to it and waits for the server to log a full-link lookup. The receiver
 * gets no saved state and is bound before the activity starts and resumes. The test then polls the
 * server log for up to 20 seconds, idling the main looper and sleeping 20 ms between checks.
 */
package com.solrerix.app.di

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.solrerix.app.AppTestRunner
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.ShortLinkArea
import stub.server.StubServer
import java.util.concurrent.TimeUnit

/**
 * The main host's intent receiver and handler as the host graph makes them (through
 * `IntentReceiverModule`): the link a host activity is launched with reaches the handler,
 * which resolves a short link on the backend.
 */
@RunWith(AppTestRunner::class)
class HostIntentReceiverTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun tearDown() {
        server.close()
    }

    @Test
    fun theLaunchLinkOfAHostActivityIsResolvedByItsIntentHandler() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // The short code is registered so that the lookup has a known target; the test checks only
        // that the lookup was requested, not where it leads.
        server.area<ShortLinkArea>().shorten("abc", "https://meldalor.example/live")
        val launch = Intent(Intent.ACTION_VIEW, Uri.parse("https://meldalor.example/s/abc"))
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java, launch).create()
        try {
            component.navigatorHostGraph().intentReceiver(ActivityGraph.of(controller.get())).apply {
                // A null state is the fresh-launch case; binding follows, and both happen before
                // start and resume.
                restoreInstanceState(null)
                bindToActivity(controller.get())
            }
            controller.start().resume()

            val asked = { server.log.any { it.startsWith("GET /shortLinks/getFull") } }
            val deadline = System.currentTimeMillis() + 20_000
            while (!asked() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertTrue(asked())
        } finally {
            // The activity is driven to destroyed even when the wait or the assert fails.
            controller.pause().stop().destroy()
        }
    }
}
