/*
 * The test loads the config, asks the screen table for the lottery payload's screen and shows its
 * fragment in a Robolectric host activity. It polls the main looper until the WebView has a loaded
 * URL. It then checks that URL's host, path and its `lang` and `deviceId` parameters against the
 * graph's locale manager and device info, and checks that the toolbar title is "Lottery".
 */
package com.solrerix.app.di

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.meldalor.R
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.lottery.api.ui.data.WebLotteryPayload
import com.meldalor.navigation.api.screen.AppScreen
import com.solrerix.app.AppTestRunner
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/**
 * The lottery page as the side menu opens it (its screen from the activities' table, view model and
 * injector from LotteryGraph) on the stand-in backend: it loads the CMS lottery frame with the
 * app's language and device.
 */
@RunWith(AppTestRunner::class)
class WebLotteryScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(context).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    /**
     * The host gives the fragment empty drawer operations, counts every URI as web and handles no
     * redirect.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        companion object { const val CONTAINER = 0x7f0a7779 }
    }

    /**
     * Depth-first list of the root and all its descendants, used to find the single toolbar.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Unlike the other polling loops, this one fails with "timed out" after 15 s. It checks the
     * condition after each idle, so a URL that is already set returns on the first pass.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    @Test
    fun theLotteryPageLoadsTheCmsLotteryFrame() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The cast throws if the table's screen for this payload is not a fragment screen.
        val screen = ActivityScreens.screensManager().getScreen(WebLotteryPayload()) as AppScreen.FragmentScreen<*, *>
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, screen.createFragment())
            .commitNow()

        // The WebView is found through this `R` class's id.
        val webView = activity.findViewById<WebView>(R.id.f_web_view)
        // The URL is loaded asynchronously after the fragment is shown, so the test waits until
        // the WebView's shadow has recorded one.
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        val url = Uri.parse(shadowOf(webView).lastLoadedUrl)
        assertEquals("lottery.example", url.host)
        assertEquals("/frame", url.path)
        // The language comes from the app's locale manager and not from the JVM default.
        assertEquals(component.applicationGraph.localeManagerProvider.get().locale.language, url.getQueryParameter("lang"))
        // The device id has to match the one the graph's device info reports.
        assertEquals(component.applicationGraph.deviceInfoProvider.get().deviceId, url.getQueryParameter("deviceId"))
        assertEquals("Lottery", views(activity.window.decorView).filterIsInstance<Toolbar>().single().title)
    }
}
