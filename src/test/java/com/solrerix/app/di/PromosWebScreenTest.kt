/*
 * Opens the PromosWebPayload screen from ActivityScreens in a minimal host activity, against a
 * StubServer that knows only the promo "summer", and checks either the WebView's loaded URL or the
 * problem state. open() sets up the promo, loads the config, builds the host and commits the
 * screen's fragment synchronously, in that order. Each test then polls the main looper with
 * idleUntil until the view under test changes.
 */
package com.solrerix.app.di

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.meldalor.R
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.loyalty.api.ui.data.PromosWebPayload
import com.meldalor.navigation.api.screen.AppScreen
import com.solrerix.app.AppTestRunner
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.LoyaltyArea
import stub.server.StubServer

/**
 * The loyalty promo page as the side menu's promo row opens it (its screen from the activities'
 * table, view model and injector from PromosWebGraph) on the stand-in backend: signed out, it loads
 * the promo's welcome link with its parameters; an unknown promo gets the problem state.
 */
@RunWith(AppTestRunner::class)
class PromosWebScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * Every backend request made by the component, including the config load in open(), goes to
     * this server.
     */
    private val component = BettingAppComponent.of(context).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    /**
     * The drawer calls do nothing. checkUriIsWeb answers true for every URI, and handleWebRedirect
     * reports that no redirect was handled.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, so the fragment's views inflate with the
            // AppTheme attributes they resolve.
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            // The container gets the same CONTAINER id that open() replaces the screen fragment
            // into.
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        companion object { const val CONTAINER = 0x7f0a777b }
    }

    /**
     * Each round runs every ready main-looper task and then sleeps 20 ms for background work, for
     * at most 15 seconds. A timeout returns silently and leaves the assertions after it to fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun open(promoId: String): HostActivity {
        // The welcome frame's clickUrl "/promo/summer" and params "utm=app" become the path and
        // the utm query the signed-out test expects.
        server.area<LoyaltyArea>().promos["summer"] = LoyaltyArea.Promo(
            "summer", "Summer cup", listOf("main"),
            welcomeFrames = listOf(mapOf("kind" to "welcome", "clickUrl" to "/promo/summer", "params" to "utm=app")),
            progressFrames = emptyList(),
        )
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The cast throws if the table maps the payload to any screen other than a fragment
        // screen.
        val screen = ActivityScreens.screensManager().getScreen(PromosWebPayload(promoId)) as AppScreen.FragmentScreen<*, *>
        // commitNow attaches the fragment at once, so findViewById in the tests finds its views
        // straight away.
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, screen.createFragment())
            .commitNow()
        return activity
    }

    @Test
    fun aSignedOutClientSeesThePromosWelcomePage() {
        val activity = open("summer")
        val webView = activity.findViewById<WebView>(R.id.f_web_view)
        idleUntil { shadowOf(webView).lastLoadedUrl != null }

        // Only the path and the utm parameter are checked, so the host the link is resolved
        // against does not matter here.
        val url = Uri.parse(shadowOf(webView).lastLoadedUrl)
        assertEquals("/promo/summer", url.path)
        assertEquals("app", url.getQueryParameter("utm"))
        assertEquals(View.VISIBLE, webView.visibility)
    }

    @Test
    fun anUnknownPromoShowsTheProblemState() {
        // "winter" is not in the server's promos map, so the screen has no promo to load.
        val activity = open("winter")
        val problem = activity.findViewById<View>(R.id.problem_state_container)
        idleUntil { problem.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, problem.visibility)
        // A null lastLoadedUrl shows that the WebView never loaded anything for the unknown promo.
        assertEquals(null, shadowOf(activity.findViewById<WebView>(R.id.f_web_view)).lastLoadedUrl)
    }
}
