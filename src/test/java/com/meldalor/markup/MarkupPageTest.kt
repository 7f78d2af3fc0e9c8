/*
 * Boots the real BettingApplication under AppTestRunner and points its backend at a local
 * StubServer. It loads the config, registers MarkupGraph's fragment factory and adds a
 * MarkupFragment to a bare host activity. The main looper is then stepped until the list shows the
 * payload's last paragraph. The rows are checked for the heading first and each paragraph exactly
 * once.
 */
package com.meldalor.markup

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.R
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.markup.api.ui.data.MarkupPayload
import com.meldalor.markup.ui.view.MarkupFragment
import com.meldalor.navigation.api.domain.IIntentHandler
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BettingAppComponent
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import stub.server.StubServer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The markup page as MarkupGraph wires it: the payload's markup shown as the list's rows. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class MarkupPageTest {

    /**
     * The theme is set before super.onCreate, so the fragment's views inflate with the app theme's
     * attributes.
     */
    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
        }
    }

    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    /**
     * The server starts when the test instance is created, and the component's backend URL is
     * switched to it before any request is made.
     */
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply {
        backendSettings().backendUrl = server.baseUrl.toHttpUrl()
    }

    @After
    fun stop() = server.close()

    /**
     * Alternates 20 ms of main-looper time with 10 ms of real sleep, so background network work
     * can finish and post back. It gives up silently after 10 seconds and leaves the failure to
     * the asserts.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Collects the texts of all TextViews depth first, visible or not.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun `the markup page shows the payload's markup as its rows`() {
        // An intent handler whose every call returns null; the fragment is registered with it.
        val intentHandler = Proxy.newProxyInstance(IIntentHandler::class.java.classLoader,
            arrayOf(IIntentHandler::class.java)) { _, _, _ -> null } as IIntentHandler
        // The config is loaded before the fragment is created, waiting up to 20 seconds.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        component.markupGraph().registerFragment { intentHandler }
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, MarkupFragment.instantiate(
                MarkupPayload("Rules", "# Bets\nBets are accepted until the event starts.\n\n---\nPayouts follow the result.")))
            .commitNow()

        val list = host.findViewById<RecyclerView>(R.id.promo_list)
        fun texts() = list.texts().filter { it.isNotBlank() }
        // The paragraph after the --- rule is the last one, so its arrival shows the whole payload
        // was rendered.
        idleUntil { texts().any { it.contains("Payouts") } }

        val texts = texts()
        // The first row's first line is the heading text without its '#'.
        assertEquals("Bets", texts.first().lines().first())
        // A count of one shows each paragraph is rendered in exactly one row.
        assertEquals(1, texts.count { it.contains("Bets are accepted until the event starts.") })
        assertEquals(1, texts.count { it.contains("Payouts follow the result.") })
    }
}
