/*
 * Opens the settings screen from ActivityScreens on a bare host activity against a fresh
 * StubServer, after putting a marketing-consent list into the server's config feature "settings"
 * and loading the config. Tests read the shown texts and switches in the view tree, polling the
 * main looper until the expected content appears. Signing in, when a test does it, has to happen
 * before the screen opens. The account's stored profile on the server shows what a switch saved.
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
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.settings.api.ui.data.SettingsPayload
import com.solrerix.app.AppTestRunner
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.Accounts
import stub.server.ConfigArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The settings screen as the side menu opens it (its screen from the activities' table, view model
 * and injector from SettingsScreenGraph) at the stand-in backend: signed out only the visual
 * settings; signed in also the security and service sections, the consents the config lists
 * collapsed into one row.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class SettingsScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(context).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    /**
     * A minimal host: the drawer calls do nothing, every Uri counts as web and no redirect is
     * handled; the screen's fragment goes into its one FrameLayout.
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

        // The id the host gives its FrameLayout, where openSettings places the fragment.
        companion object { const val CONTAINER = 0x7f0a777d }
    }

    /**
     * Runs the tasks already due on the main looper, without moving its clock forward, and sleeps
     * 20 ms between checks. It gives up after 15 seconds without failing.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Collects the text of shown, non-blank TextViews in the tree. SwitchCompat is a TextView, so
     * a switch's own label counts too.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOfNotNull(text.toString().takeIf { isShown && it.isNotBlank() })
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Example: consents "\"email\", \"sms\"" gives the feature
     * {"marketing_settings":{"items":["email", "sms"]}}. The feature is added before the config
     * loads so the loaded config includes it.
     */
    private fun loadConfig(consents: String) {
        server.area<ConfigArea>().features.add("settings",
            JsonParser.parseString("""{"marketing_settings":{"items":[$consents]}}"""))
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
    }

    /**
     * Creates the account on the server and fills the session controller from the session the
     * server opens; it returns the account so tests can read its stored profile.
     */
    private fun signIn(): Accounts.Account {
        val account = server.accounts.create("ida@example.com", "pw-9")
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
        return account
    }

    /**
     * Collects SwitchCompat views without descending into them.
     */
    private fun switches(view: View): List<SwitchCompat> = when (view) {
        is SwitchCompat -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { switches(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun openSettings(): View {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The cast assumes the settings payload maps to a fragment screen.
        val screen = ActivityScreens.screensManager().getScreen(SettingsPayload()) as AppScreen.FragmentScreen<*, *>
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, screen.createFragment())
            .commitNow()
        return activity.findViewById(HostActivity.CONTAINER)
    }

    @Test
    fun signedOutTheScreenShowsOnlyTheVisualSettings() {
        loadConfig(""""email", "sms"""")
        val content = openSettings()
        idleUntil { "View mode" in content.texts() }

        // The shown texts serve as the failure message, so a failure lists what the screen showed.
        assertTrue(content.texts().toString(), "View mode" in content.texts())
        assertFalse("Security" in content.texts())
        assertFalse("Change password" in content.texts())
    }

    @Test
    fun signedInTheScreenAddsSecurityAndServiceSections() {
        loadConfig(""""email", "sms"""")
        signIn()

        val content = openSettings()
        // Two consents collapse into one "Marketing messages" row, which appears only after
        // signing in.
        idleUntil { "Marketing messages" in content.texts() }

        val texts = content.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Display", "View mode", "Security", "Change password",
            "Service", "Marketing messages")))
    }

    @Test
    fun aSingleConsentIsAnInlineSwitchThatTheBackendSaves() {
        // With the single consent "sms", the screen is expected to show an inline switch and no
        // collapsed row.
        loadConfig(""""sms"""")
        val account = signIn()

        val content = openSettings()
        idleUntil { switches(content).size == 1 }
        assertFalse("Marketing messages" in content.texts())
        switches(content).single().performClick()
        // The server saves the tap in the account profile as smsAdvertAccepted.
        idleUntil { account.profile["smsAdvertAccepted"] == true }

        assertEquals(true, account.profile["smsAdvertAccepted"])
    }
}
