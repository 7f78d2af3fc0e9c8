package com.meldalor.visualsettings

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.commons.domain.manager.EventEntry
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.visualsettings.api.VisualEventMode
import com.meldalor.visualsettings.api.VisualSettingsPayload
import com.meldalor.visualsettings.impl.api.R
import com.meldalor.visualsettings.impl.fon.ui.screen.VisualSettingsScreen
import com.meldalor.visualsettings.impl.fon.ui.viewholder.ConfigureVisualEventWidget
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.ActivityScreens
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer

/**
 * The visual settings sheet as the line screen opens it (`VisualSettingsPayload(needRestartApp =
 * true)` through the activities' screen table), injected and given its view model by the app's
 * graph, on the stand-in backend.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class VisualSettingsSheetTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
        }
    }

    @After
    fun stop() = server.close()

    private fun idleUntil(what: () -> String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out; ${what()}", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    private fun views(root: View?): List<View> = if (root == null) emptyList() else
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    @Test
    fun theViewModeChosenInTheSheetIsKeptAndTheSheetCountsAsShown() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val repository = component.visualSettingsGraph().visualFavoriteSettingsRepositoryProvider.get()
        val happenings = component.lineScreenGraph.eventEntryRegistrationManagerProvider.get()
        val payload = VisualSettingsPayload(needRestartApp = true)
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()

        val screen = ActivityScreens.screensManager().getDialogScreen(payload) as VisualSettingsScreen
        val sheet = screen.getDialogFragment(payload)
        sheet.show(host.supportFragmentManager, "visual_settings")
        fun shown() = views(sheet.dialog?.window?.decorView)
        idleUntil({ "shown " + shown().filterIsInstance<TextView>().map { it.text } }) {
            shown().any { it is ConfigureVisualEventWidget }
        }
        assertTrue(shown().filterIsInstance<TextView>().any { it.text.toString() == "View mode" })

        val other = if (repository.rxViewEventMode.value == VisualEventMode.TABLE) VisualEventMode.CLASSIC else VisualEventMode.TABLE
        val preview = if (other == VisualEventMode.CLASSIC) R.id.classic_event_mode else R.id.table_event_mode
        shown().single { it.id == preview }.performClick()

        idleUntil({ "view mode ${repository.rxViewEventMode.value}" }) { repository.rxViewEventMode.value == other }
        idleUntil({ "not marked shown" }) { !happenings.hasNotHappened(EventEntry.VisualSettingsAppearance) }
        assertEquals(other, repository.rxViewEventMode.value)
        assertFalse(happenings.hasNotHappened(EventEntry.VisualSettingsAppearance))
        host.finish()
    }
}
