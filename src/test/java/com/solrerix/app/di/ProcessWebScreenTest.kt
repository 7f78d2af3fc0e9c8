/*
 * Checks the web process screen as the app's screens manager resolves it, hosted in a plain
 * activity container, with requests going to a local stub server. Each test loads config and
 * starts the load balancer before creating the fragment. It then finds the page's WebView by
 * walking the view tree and waits for the page address through the polling helper. The first test
 * calls the JavaScript interface's methods by reflection and reads the effects back from the
 * process data repository and the on-screen title. The second saves a process id first and expects
 * it in the page's address.
 */
package com.solrerix.app.di

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.process.web.ui.data.ProcessWebPayload
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer

/**
 * The web process page as the program makes it: the screen registered for [ProcessWebPayload],
 * wired by ProcessWebGraph, and the page's `androidProcessCallback` bridge keeping the sign-up
 * process id while the process runs and setting the page's title.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class ProcessWebScreenTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() {
        // Both tests start the balancer, so teardown stops it unconditionally before closing the
        // server.
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    /**
     * Depth-first list of a view and all its descendants, root first; a view that is not a group
     * yields just itself.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Idles the main looper and retries find every 50 ms of real time for up to 20 s, returning
     * the first non-null result. On timeout, the error carries the server's request log so the
     * missing request can be seen.
     */
    private fun <T> await(what: String, find: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            find()?.let { return it }
            // A real sleep, not virtual looper time, lets background network threads move on
            // between checks.
            Thread.sleep(50)
        }
        throw AssertionError("$what not seen; requests: ${server.log}")
    }

    @Test
    fun theBridgeKeepsTheSignUpProcessUntilItEndsAndSetsTheTitle() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertEquals(true, ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        val activity = Robolectric.buildActivity(SignInScreensTest.HostActivity::class.java).setup().get()
        val payload = ProcessWebPayload("https://www.example.com/registration", ProcessWebPayload.Process.SignUp(mapOf("promo" to "P1")))
        // getScreen picks the screen registered for this payload's type; the cast expects a
        // fragment screen.
        val screen = ActivityScreens.screensManager().getScreen(payload)
        activity.supportFragmentManager.beginTransaction()
            .replace(SignInScreensTest.HostActivity.CONTAINER, (screen as AppScreen.FragmentScreen<*, *>).createFragment())
            .commitNow()

        // first() fails at once if the fragment's layout holds no WebView.
        val webView = views(activity.window.decorView).filterIsInstance<WebView>().first()
        // The page loads the process address once the backend has given the device its analytics id.
        await("the page's address") { shadowOf(webView).lastLoadedUrl?.takeIf { "registration" in it } }

        // The page reports its process through the bridge: a running one is kept, an ended one dropped.
        val bridge = shadowOf(webView).getJavascriptInterface("androidProcessCallback")
        // Invokes a bridge method that takes one string, by name through reflection; the method is
        // made accessible so its visibility does not block the call.
        fun call(method: String, json: String) =
            bridge.javaClass.getMethod(method, String::class.java).apply { isAccessible = true }.invoke(bridge, json)
        // The repository is read straight from the application graph, the same instance the bridge
        // writes to.
        val processData = component.applicationGraph.processDataRepositoryProvider.get()
        call("webToApplicationProcessStateChanged", """{"type":"registration","processId":"p-1","processState":"waitingForData"}""")
        // A waitingForData state keeps the process id under the sign_up key.
        await("the kept process") { processData.getProcessId("sign_up") }.let { assertEquals("p-1", it) }
        call("webToApplicationHeaderChange", """{"header":"Your details"}""")
        await("the page's title") {
            views(activity.window.decorView).filterIsInstance<TextView>().firstOrNull { it.text.toString() == "Your details" }
        }
        call("webToApplicationProcessStateChanged", """{"type":"registration","processId":"p-1","processState":"completed"}""")
        await("the dropped process") { processData.getProcessId("sign_up")?.let { null } ?: true }
        assertNull(processData.getProcessId("sign_up"))

        // A page on another site, reached by a link, is not heard by the bridge.
        webView.loadUrl("https://help.example.org/faq")
        call("webToApplicationHeaderChange", """{"header":"Help"}""")
        // Idling first gives any posted title change the chance to apply, so the absence check
        // that follows means something.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(views(activity.window.decorView).filterIsInstance<TextView>().none { it.text.toString() == "Help" })
    }

    @Test
    fun aSavedSignUpProcessIsResumedByTheSignUpPage() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertEquals(true, ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        val processData = component.applicationGraph.processDataRepositoryProvider.get()
        // The id is saved before the screen is created, so the page can read it when it builds its
        // address.
        processData.saveProcessId("sign_up", "p-0")
        val activity = Robolectric.buildActivity(SignInScreensTest.HostActivity::class.java).setup().get()
        // SignUp() here carries no extra parameters, unlike the promo map in the first test.
        val payload = ProcessWebPayload("https://www.example.com/registration", ProcessWebPayload.Process.SignUp())
        activity.supportFragmentManager.beginTransaction()
            .replace(SignInScreensTest.HostActivity.CONTAINER, (ActivityScreens.screensManager().getScreen(payload) as AppScreen.FragmentScreen<*, *>).createFragment())
            .commitNow()

        val webView = views(activity.window.decorView).filterIsInstance<WebView>().first()
        val url = await("the page's address") { shadowOf(webView).lastLoadedUrl?.takeIf { "registration" in it } }
        // The saved id comes back as the address's processId query parameter, for example
        // processId=p-0.
        assertEquals("p-0", Uri.parse(url).getQueryParameter("processId"))
    }
}
