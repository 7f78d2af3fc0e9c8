/*
 * Runs the marketing consents screen end to end under Robolectric. The test first points the
 * component at the local server and loads a config listing three consent items. It then signs a
 * client in and hosts the screen's fragment in a bare activity. The main looper is pumped until
 * three switches appear. The second switch is clicked, and the test waits until the server-side
 * profile records the SMS consent while the email consent stays false.
 */
package com.solrerix.app.di

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.settings.api.ui.data.MarketingSettingsPayload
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
import stub.server.ConfigArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The marketing consents screen as the settings open it (its screen from the activities' table,
 * view model and injector from SettingsGraph) for a client signed in at the stand-in backend: one
 * switch per consent the config lists, and a switched one saved on the backend.
 */
@RunWith(AppTestRunner::class)
class MarketingSettingsScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The backend URL is set while the component is built, so the config load, session update and
     * screen requests below all go to this test's server.
     */
    private val component = BettingAppComponent.of(context).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    /**
     * A minimal host for the fragment. It supplies only a themed FrameLayout container. The drawer
     * calls do nothing, every URI is reported as web, and no redirect is handled.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is applied before super.onCreate so that views inflated afterwards resolve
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

        companion object { const val CONTAINER = 0x7f0a777c }
    }

    /**
     * Polls for up to 15 seconds. Each round runs the main looper's pending tasks, then sleeps 20
     * ms so work on other threads can progress. On timeout it returns quietly and leaves the
     * failure to the assertion that follows.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Collects SwitchCompat views depth-first in child order, so list indices follow layout order.
     * Views of any other kind contribute nothing.
     */
    private fun switches(view: View): List<SwitchCompat> = when (view) {
        is SwitchCompat -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { switches(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theScreenShowsTheConsentsAndSavesASwitchedOne() {
        // The item order here sets the switch order: email, sms, push, so index 1 below is the SMS
        // switch.
        server.area<ConfigArea>().features.add("settings",
            JsonParser.parseString("""{"marketing_settings":{"items":["email","sms","push"]}}"""))
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val account = server.accounts.create("eva@example.com", "pw-8")
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        // The server issues a session for the account, and UpdateSessionUC applies its clientId
        // and fsid to the local session controller. Asserting Success guarantees the screen opens
        // signed in.
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)

        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The cast throws if the screen registered for this payload is not a fragment screen.
        val screen = ActivityScreens.screensManager().getScreen(MarketingSettingsPayload()) as AppScreen.FragmentScreen<*, *>
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, screen.createFragment())
            .commitNow()
        val content = activity.findViewById<ViewGroup>(HostActivity.CONTAINER)
        idleUntil { switches(content).size == 3 }
        assertEquals(listOf(false, false, false), switches(content).map { it.isChecked })

        // Clicking the SMS switch should end with the profile's smsAdvertAccepted set to true. The
        // email flag is then checked to confirm that only the clicked consent changed.
        switches(content)[1].performClick()
        idleUntil { account.profile["smsAdvertAccepted"] == true }

        assertEquals(true, account.profile["smsAdvertAccepted"])
        assertEquals(false, account.profile["emailAdvertAccepted"])
    }
}
