/*
 * Runs DebugSettingsFragment inside a small host activity, with the app's DI component pointed at
 * a local StubServer so the config loaded over HTTP feeds the screen. The order is: start the
 * server, set the backend URL, then open() loads the config, builds the activity, commits the
 * fragment and idles the main looper. The first test adds a debug_settings block to the server's
 * config and checks the availability flag and the web frame rows. The second sets DebugConfig
 * switches before opening and checks that clicks write them back. The server is closed after each
 * test.
 */
package com.meldalor.debugsettings

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.meldalor.core.api.DebugConfig
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.debugsettings.api.ui.data.DebugSettingsPayload
import com.meldalor.debugsettings.impl.R
import com.meldalor.debugsettings.impl.ui.view.DebugSettingsFragment
import com.solrerix.app.di.BettingAppComponent
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stub.server.ConfigArea
import stub.server.StubServer

/** The debug settings screen as the graph wires it, on the config the app loads. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class DebugSettingsTest {
    /**
     * Started when the instance is built (JUnit builds one per test method) and closed in stop.
     */
    private val server = StubServer().start()
    /**
     * The backend URL is set before any config load, so every request the graph makes reaches the
     * local server.
     */
    private val component = BettingAppComponent.of(ApplicationProvider.getApplicationContext()).apply {
        backendSettings().backendUrl = server.baseUrl.toHttpUrl()
    }

    @After
    fun stop() = server.close()

    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // setTheme comes before super.onCreate, the usual place for the theme to take effect
            // on the activity's views.
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            // The fragment is later placed into this frame by its id.
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        // The same value is given to the frame and to replace; if they differ the fragment has no
        // container.
        companion object { const val CONTAINER = 0x7f0a7778 }
    }

    private fun open(): HostActivity {
        // Blocks until the config arrives and throws on error or after 20 seconds, so the fragment
        // opens on the loaded config.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, DebugSettingsFragment.instantiate(DebugSettingsPayload()))
            .commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun `opening the screen offers it in the settings and lists the config's web frames`() {
        // Added before open(), so the loaded config holds three frames: one titled, one whose url
        // is a blank space, one with no title.
        server.area<ConfigArea>().top.add("debug_settings", JsonParser.parseString(
            """{"web_frames":[{"title":"Promo frame","url":"https://frames.example/promo"},
                {"title":"Blank","url":" "},{"url":"https://frames.example/raw"}]}"""
        ))
        val repository = component.debugSettingsGraph().debugSettingsRepositoryProvider.get()
        // Before the screen opens the settings report not available; opening it is what turns the
        // flag on.
        assertFalse(repository.rxDebugSettings.blockingFirst().isAvailable)

        val activity = open()

        assertTrue(repository.rxDebugSettings.blockingFirst().isAvailable)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.f_debug_settings_web_frame_container).visibility)
        // A frame without an address is left out; one without a title shows its address.
        val rows = activity.findViewById<LinearLayout>(R.id.web_frames_container)
        // Two rows remain out of three: the blank-url frame is dropped and the untitled one shows
        // its url.
        assertEquals(listOf("Promo frame", "https://frames.example/raw"),
            (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.web_frame_url_tv).text.toString() })
    }

    @Test
    fun `the switches show and change the debug config, and no web frames hide their section`() {
        // DebugConfig is global state and nothing here resets it; it is set before open() so the
        // switches read these values.
        DebugConfig.logsEnabled = true
        DebugConfig.devPrototype = false
        val activity = open()

        val logs = activity.findViewById<SwitchCompat>(R.id.f_debug_settings_logs_enabled)
        val prototype = activity.findViewById<SwitchCompat>(R.id.f_debug_settings_remote_ident_dev_proto)
        assertTrue(logs.isChecked)
        assertFalse(prototype.isChecked)
        // Each click flips a switch, and the switch writes its new value back to DebugConfig.
        logs.performClick()
        prototype.performClick()
        assertFalse(DebugConfig.logsEnabled)
        assertTrue(DebugConfig.devPrototype)

        // This test adds no debug_settings block, so there are no frames and the section is
        // hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.f_debug_settings_web_frame_container).visibility)
    }
}
