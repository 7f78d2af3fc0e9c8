/*
 * Builds the web betting screen by hand instead of through V2ScreensFixture: a StubServer, the app
 * component pointed at it, and HostActivity as a bare host. Each test loads the config and starts
 * the load balancer before it creates the fragment from the screens manager. stop undoes this in
 * reverse, stopping the load balancer only if it was started. The first test drives the page's
 * JavaScript bridge by reflection and uses idleUntil to poll the bet slip states, the last
 * evaluated JavaScript and the view model's redirect event. The second test removes the fragment
 * right after a sync request.
 */
package com.solrerix.app.di

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.meldalor.betting.api.ui.data.BettingWebPayload
import com.meldalor.betting.impl.fon.R
import com.meldalor.betting.impl.ui.viewmodel.IBettingWebViewModel
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.navigation.api.screen.AppScreen
import com.solrerix.app.AppTestRunner
import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.CopyOnWriteArrayList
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
import stub.server.accounts

/**
 * The web betting page as the activities' table opens it (view model and injector from
 * BettingWebScreenGraph) on the stand-in backend: it loads the payload's page; a quote the page
 * reports tapped (through its JavaScript bridge, called by reflection as WebView calls it) goes
 * into the program's bet slip, and the slip's quotes are posted back to the page once it asks; an
 * event tapped on the page asks for its event page.
 */
@RunWith(AppTestRunner::class)
class BettingWebScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val server = StubServer().start()
    /**
     * The backend URL is set as the component is built, so every request in the test goes to this
     * test's server.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val disposables = CompositeDisposable()
    /**
     * Set only after the load balancer is ready; stop reads it so that a test failing earlier does
     * not call stopUpdating.
     */
    private var started = false

    /**
     * Gives the fragment a host that implements IDrawerHostView and IWebRedirectHandler. The
     * drawer calls do nothing, every URI counts as web, and no redirect is handled.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, so views inflated afterwards resolve the app
            // theme's attributes.
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            // The FrameLayout carries CONTAINER as its id, so the tests' fragment transactions can
            // target it.
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        companion object { const val CONTAINER = 0x7f0a777d }
    }

    @After
    fun stop() {
        // Drops the bet slip subscription before the load balancer and the server are shut down.
        disposables.dispose()
        if (started) ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    /**
     * Alternates running the main looper with checking done. It fails after 30 s, with the
     * server's log in the message, and sleeps 20 ms between rounds so work on other threads can
     * move on.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out; served ${server.log}", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    @Test
    fun aQuoteTappedOnThePageGoesIntoTheBetSlipAndBackToThePage() {
        // The account is given a saldo of 1000 before sign-in.
        server.accounts.create("bettor@example.com", "secret-1").saldo = 1_000.0
        // Config loading and a ready load balancer come before sign-in and before the screen
        // exists. The load balancer must report ready within 10 s.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        started = true
        ProcessAccess.signIn(component, "bettor@example.com", "secret-1")
        // A thread-safe list, so state maps can be appended from any thread while the test thread
        // reads the last one.
        val states = CopyOnWriteArrayList<Map<CompositeQuoteID, QuoteState>>()
        disposables.add(BetSlipAccess.betUC(component).rxItemStates.subscribe { states += it })

        val url = "${server.baseUrl}betting/"
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The cast fails the test if the screen table maps BettingWebPayload to anything but a
        // fragment screen.
        val screen = ActivityScreens.screensManager().getScreen(BettingWebPayload(url, "Betting")) as AppScreen.FragmentScreen<*, *>
        val fragment = screen.createFragment() as BaseFragment<*>
        // commitNow attaches the fragment synchronously, so its WebView can be found on the next
        // line.
        activity.supportFragmentManager.beginTransaction().replace(HostActivity.CONTAINER, fragment).commitNow()
        val webView = activity.findViewById<WebView>(R.id.web_view)
        // The page loaded must be exactly the payload's URL.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        // The page's bridge object is the one the fragment registered on the WebView under
        // "androidCouponCallback".
        val bridge = shadowOf(webView).getJavascriptInterface("androidCouponCallback")
        // Looks up a public method with one String parameter per argument and invokes it, the way
        // page script reaches the bridge.
        fun call(name: String, vararg args: String) =
            bridge.javaClass.getMethod(name, *args.map { String::class.java }.toTypedArray()).invoke(bridge, *args)
        // The sync is started first, so the slip's quotes are later posted back to the page.
        call("meldalorWebToApplicationStartQuotesSync")
        // The page reports a tap on factorId 921 of event 1001.
        call("meldalorWebToApplicationTapQuote", """{"eventId":1001,"factorId":921}""")

        // Waits until the latest slip state has a selected quote whose eventId is 1001 and quoteId
        // is 921; the page's factorId arrives as quoteId.
        idleUntil { states.lastOrNull()?.any { (id, state) -> id.eventId == 1001 && id.quoteId == 921 && state.isSelected } == true }
        // A second wait, because the script posted to the page may lag behind the slip update.
        idleUntil { shadowOf(webView).lastEvaluatedJavascript?.contains("\"eventId\":1001") == true }
        val message = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(message, message.contains("meldalorApplicationToWebQuotesSync") && message.contains("\"factorId\":921"))

        // An event tapped on the page: the event page is asked for.
        call("meldalorWebToApplicationTapEvent", """{"eventId":1001,"factorId":0}""")
        // The redirect is read from the fragment's view model, since the host does not navigate
        // anywhere.
        val redirect = (fragment.viewModel as IBettingWebViewModel).redirectEvent
        idleUntil { redirect.value != null }
        // The cast fails the test if the redirect is not an EventPayload; the event id must be the
        // tapped 1001.
        assertEquals(1001, (redirect.value as EventPayload).eventId)
    }

    @Test
    fun leavingThePageBeforeItsSyncRequestIsHandledDoesNotCrash() {
        // No account or sign-in is needed; only the config and the load balancer have to be up
        // before the screen.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        started = true
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val screen = ActivityScreens.screensManager().getScreen(BettingWebPayload("${server.baseUrl}betting/", "Betting")) as AppScreen.FragmentScreen<*, *>
        val fragment = screen.createFragment() as BaseFragment<*>
        activity.supportFragmentManager.beginTransaction().replace(HostActivity.CONTAINER, fragment).commitNow()
        val bridge = shadowOf(activity.findViewById<WebView>(R.id.web_view)).getJavascriptInterface("androidCouponCallback")

        // The page asks for the sync, and the screen is left before the main thread gets to it.
        bridge.javaClass.getMethod("meldalorWebToApplicationStartQuotesSync").invoke(bridge)
        // Removed with commitNow before the looper runs, so the sync request is still pending when
        // the fragment's view is gone.
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        // The pending work now runs against the removed fragment; an exception here would fail the
        // test.
        shadowOf(Looper.getMainLooper()).idle()

        // A null view confirms the fragment's view was destroyed before the pending work ran.
        assertTrue(fragment.view == null)
    }
}
