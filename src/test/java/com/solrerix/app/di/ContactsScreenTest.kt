/*
 * Shows the support contacts screen on a bare host activity and checks what it renders from a CMS
 * footer stored on the StubServer. The test stores the footer, loads the config and waits until
 * the load balancer is ready. It then takes the screen for ContactsPayload from the activities'
 * screen table and commits its fragment into the host's container. Finally it polls the main
 * looper until both lists have content, and compares the shown texts of the support list and the
 * item count of the socials row.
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
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.R
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.feature.contacts.api.ui.data.ContactsPayload
import com.meldalor.navigation.api.screen.AppScreen
import com.solrerix.app.AppTestRunner
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.ContentArea
import stub.server.StubServer

/**
 * The support contacts as the app opens them (screen from the activities' table, view model and
 * injector from ContactsGraph) on the CMS footer entry of the stand-in backend: phones, e-mail and
 * support links in one list (phone and mail links among the support links left out), socials in a row.
 */
@RunWith(AppTestRunner::class)
class ContactsScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The backend address is set when the component is built, before the test loads config.
     */
    private val component = BettingAppComponent.of(context).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    /**
     * Implements the drawer and web-redirect interfaces with no-ops: checkUriIsWeb accepts any uri
     * and handleWebRedirect handles none.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, so the views and fragment created later use
            // it.
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            // A single FrameLayout is the content view, and the fragment is placed in it.
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        // The container's view id, used as the target of the fragment transaction.
        companion object { const val CONTAINER = 0x7f0a777b }
    }

    /**
     * Advances the main looper by 20 ms per round for up to 15 seconds; it returns silently on
     * timeout, and there is no final idle after the loop.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * Shown, non-blank texts in depth-first child order; a blank value such as " " leaves nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOfNotNull(text.toString().takeIf { isShown && it.isNotBlank() })
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * A footer link entry with caption, url and an icon path built from the caption.
     */
    private fun link(caption: String, url: String) =
        mapOf("object" to mapOf("caption" to caption, "url" to url, "iconUrl" to "/icons/$caption.png"))

    @Test
    fun theContactsShowTheFootersPhonesMailSupportLinksAndSocials() {
        // supportPhone2 is only a space, and "Hotline" has a tel: url, so neither may appear in
        // the support list.
        server.area<ContentArea>().put("Content.Footer", "footer", mapOf(
            "supportPhone" to "8 800 000-00-00", "supportPhoneDescription1" to "Free across the country",
            "supportPhone2" to " ", "email" to "help@meldalor.example",
            "support" to listOf(link("Telegram support", "https://t.example/support"), link("Hotline", "tel:88000000000")),
            "socials" to listOf(link("vk", "https://vk.example/meldalor"), link("yt", "https://yt.example/meldalor")),
        ))
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(component.applicationGraph.loadBalancerHolderProvider.get()
            .startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The screen comes from the same table the app uses; commitNow adds the fragment at once,
        // so its views exist for findViewById.
        val screen = ActivityScreens.screensManager().getScreen(ContactsPayload()) as AppScreen.FragmentScreen<*, *>
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, screen.createFragment())
            .commitNow()

        val support = activity.findViewById<RecyclerView>(R.id.support_contacts_rv)
        val socials = activity.findViewById<RecyclerView>(R.id.socials_contacts_rv)
        // The list is ready once it is shown with at least four texts and the socials adapter has
        // items.
        idleUntil { support.isShown && support.texts().size >= 4 && (socials.adapter?.itemCount ?: 0) > 0 }

        // Expected order: phone, its description, the e-mail, then the only support link left
        // after the tel: link is dropped.
        assertEquals(listOf("8 800 000-00-00", "Free across the country", "help@meldalor.example", "Telegram support"),
            support.texts())
        // two icons with a divider between them
        assertEquals(3, socials.adapter!!.itemCount)
    }
}
