/*
 * Signs a client in, has the server hold two messages for it, and shows the screens manager's
 * fragment for the messages payload inside a test activity. The test then reads the visible texts
 * of the fragment's view tree. The data versions are requested before the screen opens, so the
 * messages can be fetched by then. Removing the fragment is the step that leaves the list; after
 * it, the test waits on the server-side read flags of both messages.
 */
package com.solrerix.app.di

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.inappmessaging.api.ui.data.InAppMessagesPayload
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
import stub.server.InAppMessagingArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The in-app messages list as the side menu opens it (its screen from the activities' table, view
 * model and injector from InAppMessagesScreenGraph) for a client signed in at the stand-in backend:
 * the client's messages newest first, and leaving the list marks them read at the server.
 */
@RunWith(AppTestRunner::class)
class InAppMessagesScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(context).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    /**
     * Hosts the fragment in an activity that implements the drawer-host and web-redirect
     * interfaces: drawer calls do nothing, every URI counts as web and no redirect is handled.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that the views created afterwards resolve
            // its attributes.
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

        companion object { const val CONTAINER = 0x7f0a777b }
    }

    /**
     * Polls for up to 15 seconds, idling the main looper and sleeping 20 ms per turn so work on
     * other threads can progress. It returns quietly on timeout, which leaves the following
     * assertions to report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Collects texts depth-first in child order, keeping only TextViews that are themselves
     * visible and not blank. A parent's visibility is not checked, so text under a hidden parent
     * still counts.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() && view.visibility == View.VISIBLE })
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theListShowsTheClientsMessagesAndLeavingItMarksThemRead() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val account = server.accounts.create("mia@example.com", "pw-7")
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        // The session opened at the server is adopted by the app's session controller, and it has
        // to succeed before any messages can be fetched for this client.
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
        val area = server.area<InAppMessagingArea>()
        val first = area.send(account.clientId, mapOf("title" to "Bonus", "shortText" to "Your bonus is here", "iconKind" to "promo"))
        // Leaves time between the two sends, so the newest-first order checked below compares
        // distinct send times.
        Thread.sleep(5)
        val second = area.send(account.clientId, mapOf("title" to "Limits", "shortText" to "Your limits changed", "iconKind" to "info"))
        component.applicationGraph.loyaltyGraph.versionsRepositoryProvider.get().requestNow().blockingGet()

        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val screen = ActivityScreens.screensManager().getScreen(InAppMessagesPayload()) as AppScreen.FragmentScreen<*, *>
        val fragment = screen.createFragment()
        // commitNow attaches the fragment synchronously, so its view is in the container when the
        // container is looked up.
        activity.supportFragmentManager.beginTransaction().replace(HostActivity.CONTAINER, fragment).commitNow()
        val content = activity.findViewById<ViewGroup>(HostActivity.CONTAINER)
        idleUntil { texts(content).contains("Bonus") }

        val shown = texts(content)
        // indexOf gives -1 for a missing text, so this passes only if both texts are shown and
        // "Limits" comes first; for example, with "Bonus" at index 3, "Limits" must be at 0 to 2.
        // The list is the failure message.
        assertTrue(shown.toString(), shown.indexOf("Limits") in 0 until shown.indexOf("Bonus"))
        assertTrue(shown.contains("Your limits changed"))

        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        // These flags are the server's own records, so the wait ends only once the read marks have
        // reached the server.
        idleUntil { first.read && second.read }
        assertEquals(listOf(true, true), listOf(first.read, second.read))
    }
}
